/*
 * Shows a bottom-sheet comment list for one post, driven by DynamicPresenter through the
 * CommentDialogView callbacks that carry a DynamicCommentBodyBean. showDialog takes the post id,
 * whether the post is the user's own, and the listener; it then clears the list and loads page 1.
 * Scrolling to the end asks for the next page, one request at a time under the loading flag. Sends
 * and deletes notify the listener and reload from page 1. initDialog must run before showDialog,
 * because send casts the looked-up view without a null check.
 */
package com.quadetec.nightcore.view.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.EditText

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.Interface.CommentDialogView
import com.quadetec.nightcore.mvp.Presenter.DynamicPresenter
import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.network.bean.DynamicCommentBodyBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.DynamicCommentAdapter

/**
 * The comments of a post, page by page as the list scrolls to its end. A comment is sent to the
 * post, or as a reply to the comment tapped last; the post's owner can delete comments.
 */
class DynamicCommentDialog(private val mActivity: Activity) : CommentDialogView,
    DynamicCommentAdapter.OnClickItemLstener {

    private var dialog: CommonDialog? = null
    private val presenter = DynamicPresenter(this)
    private val adapter = DynamicCommentAdapter(mActivity)
    private var listener: OnCommentListener? = null
    private var postId = 0
    /**
     * Passed to the adapter with every full list, so each refresh reuses the value given to
     * showDialog.
     */
    private var isMyDynamic = false
    /**
     * currentPage is the last page that returned comments. requestedPage is the page in flight,
     * and it replaces currentPage only if it returns any.
     */
    private var currentPage = 1
    private var requestedPage = 1
    /**
     * Set while a page request is out; every presenter callback clears it.
     */
    private var loading = false
    private var replyTo: DynamicCommentBean? = null

    companion object {
        const val PAGE_SIZE = 20

        fun build(mActivity: Activity): DynamicCommentDialog {
            return DynamicCommentDialog(mActivity)
        }
    }

    fun initDialog(): DynamicCommentDialog {
        dialog = CommonDialog.Build(mActivity)
            .layout(R.layout.dialog_comment)
            .heightWrapScreen()
            .dialogGravity(Gravity.BOTTOM)
            .isCancelable(true)
        adapter.listener = this
        val rlvComment = dialog?.getView(R.id.rlv_comment) as RecyclerView
        rlvComment.layoutManager = LinearLayoutManager(mActivity)
        rlvComment.adapter = adapter
        rlvComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on downward scrolls that leave no room below. With currentPage 1 this asks
                // for page 2, and loadPage drops repeats while that page loads.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadPage(currentPage + 1)
            }
        })
        dialog?.getView(R.id.tv_send)?.setOnClickListener { send() }
        return this
    }

    fun bindLifecycles(lifecycle: Lifecycle): DynamicCommentDialog {
        dialog?.bindLifecycles(lifecycle)
        return this
    }

    fun showDialog(postId: Int, isMyDynamic: Boolean, listener: OnCommentListener) {
        this.postId = postId
        this.isMyDynamic = isMyDynamic
        // The listener is replaced on each showDialog, so updates go to whichever caller opened
        // the dialog last.
        this.listener = listener
        setReplyTo(null)
        // Clearing with the new owner flag keeps the previous post's comments off screen while
        // page 1 loads.
        adapter.addAllData(emptyList(), isMyDynamic)
        dialog?.show()
        // Reset so that a page request left over from an earlier showing does not block this
        // post's first page.
        loading = false
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        if (loading) return
        loading = true
        requestedPage = page
        presenter.getDynamicComment(postId, page, PAGE_SIZE)
    }

    private fun send() {
        val etComment = dialog?.getView(R.id.et_comment) as EditText
        val comment = etComment.text.toString().trim()
        // Text made only of spaces trims to empty; it gets the prompt toast and no request is
        // sent.
        if (comment.isEmpty()) {
            MyToastUtil.ToastCenterShort("说点什么吧...")
            return
        }
        // The reply ids come from the comment tapped last, or are null for a comment on the post
        // itself.
        presenter.sendComment(postId, comment, replyTo?.id, replyTo?.userId)
    }

    private fun setReplyTo(comment: DynamicCommentBean?) {
        replyTo = comment
        (dialog?.getView(R.id.et_comment) as EditText?)?.hint =
            if (comment == null) "说点什么吧..." else "回复@${comment.nickName}"
    }

    override fun refreshCommentData(body: DynamicCommentBodyBean) {
        loading = false
        currentPage = 1
        // A full replacement restarts paging at page 1 and reapplies isMyDynamic.
        adapter.addAllData(body.commentList, isMyDynamic)
    }

    override fun loadCommentData(body: DynamicCommentBodyBean) {
        loading = false
        // An empty page keeps currentPage, so the next scroll to the end retries that page. For
        // example, with currentPage 2 and page 3 empty, the next scroll requests page 3 again.
        if (body.commentList.isNotEmpty()) {
            currentPage = requestedPage
            adapter.insertAllData(body.commentList)
        }
    }

    override fun commentResult(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
        (dialog?.getView(R.id.et_comment) as EditText?)?.setText("")
        setReplyTo(null)
        // The listener is told to update first. The list then reloads from page 1, with loading
        // forced off so an open request does not block it.
        listener?.updateDynamic()
        loading = false
        loadPage(1)
    }

    override fun deleteComment(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
        // Deletes are handled like sends: notify the listener, then reload from page 1.
        listener?.updateDynamic()
        loading = false
        loadPage(1)
    }

    override fun loadDatingCommentData(body: List<DynamicCommentBean>) {
    }

    override fun refreshDatingCommentData(body: List<DynamicCommentBean>) {
    }

    override fun onFail(msg: String) {
        // Failure clears the flag so the next scroll to the end retries.
        loading = false
        MyToastUtil.ToastCenterShort(msg)
    }

    override fun onItemData(data: DynamicCommentBean) {
        // The tapped comment becomes the reply target, and the hint names its author.
        setReplyTo(data)
    }

    override fun onRemoveComment(data: DynamicCommentBean) {
        // No row is removed locally; it disappears when deleteComment triggers the reload.
        presenter.deleteComment(data.id)
    }

    interface OnCommentListener {
        fun updateDynamic()
    }
}
