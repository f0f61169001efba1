/*
 * Shows a bottom-sheet comment list for one dating entry, driven by DynamicPresenter through the
 * CommentDialogView callbacks. showDialog sets the entry id, clears the list and the reply target,
 * and loads page 1. Scrolling past the last item asks for the next page, and the loading flag
 * keeps only one page request out at a time. Answers arrive in refreshDatingCommentData or
 * loadDatingCommentData, and a successful send or delete reloads from page 1. initDialog must run
 * before showDialog, because send casts the looked-up view without a null check.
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
import com.quadetec.nightcore.mvp.callback.CommentSendInterface
import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.network.bean.DynamicCommentBodyBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.DatingCommentAdapter

/**
 * The comments of a dating entry, page by page as the list scrolls to its end. A comment is sent
 * to the entry, or as a reply to the comment tapped last; users can delete their own comments.
 * Each send and delete is reported to the CommentSendInterface with the entry's id.
 */
class DatingCommentDialog(private val mActivity: Activity) : CommentDialogView,
    DatingCommentAdapter.OnClickItemLstener {

    private var dialog: CommonDialog? = null
    private val presenter = DynamicPresenter(this)
    private val adapter = DatingCommentAdapter(mActivity)
    private var commentSendInterface: CommentSendInterface? = null
    /**
     * The id of the entry on show; page requests, sends and the listener callbacks all use it.
     */
    private var dateId = 0
    /**
     * currentPage is the last page that returned comments. requestedPage is the page in flight,
     * and it becomes currentPage only if it returns any.
     */
    private var currentPage = 1
    private var requestedPage = 1
    /**
     * True while a page request is out; loadPage refuses to start another until a callback clears
     * it.
     */
    private var loading = false
    /**
     * The comment being replied to, or null when commenting on the entry itself.
     */
    private var replyTo: DynamicCommentBean? = null

    companion object {
        const val PAGE_SIZE = 20

        fun Build(mActivity: Activity): DatingCommentDialog {
            return DatingCommentDialog(mActivity)
        }
    }

    fun initDialog(): DatingCommentDialog {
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
                // Only downward scrolls that reach the bottom count. With currentPage 2 this asks
                // for page 3, and loadPage drops further scrolls while that page loads.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadPage(currentPage + 1)
            }
        })
        dialog?.getView(R.id.tv_send)?.setOnClickListener { send() }
        return this
    }

    fun openLifecycles(lifecycle: Lifecycle): DatingCommentDialog {
        dialog?.bindLifecycles(lifecycle)
        return this
    }

    fun setCommentSendInterface(commentSendInterface: CommentSendInterface) {
        this.commentSendInterface = commentSendInterface
    }

    fun showDialog(dateId: Int) {
        this.dateId = dateId
        setReplyTo(null)
        // Empties the list so the previous entry's comments do not show while page 1 loads.
        adapter.addAllData(emptyList())
        dialog?.show()
        // Cleared so that a request still out from an earlier showing cannot block the first page
        // of this one.
        loading = false
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        if (loading) return
        loading = true
        requestedPage = page
        presenter.getDatingComment(dateId, page, PAGE_SIZE)
    }

    private fun send() {
        val etComment = dialog?.getView(R.id.et_comment) as EditText
        val comment = etComment.text.toString().trim()
        // The text is trimmed first, so input made only of spaces gets the prompt toast and
        // nothing is sent.
        if (comment.isEmpty()) {
            MyToastUtil.ToastCenterShort("说点什么吧...")
            return
        }
        // With no reply target, both ids are null and the comment goes to the entry itself.
        presenter.sendDatingComment(dateId, comment, replyTo?.id, replyTo?.userId)
    }

    /**
     * The input hint follows the reply target and names the nickname being replied to.
     */
    private fun setReplyTo(comment: DynamicCommentBean?) {
        replyTo = comment
        (dialog?.getView(R.id.et_comment) as EditText?)?.hint =
            if (comment == null) "说点什么吧..." else "回复@${comment.nickName}"
    }

    override fun refreshDatingCommentData(body: List<DynamicCommentBean>) {
        loading = false
        // A refresh replaces the whole list and restarts paging at page 1.
        currentPage = 1
        adapter.addAllData(body)
    }

    override fun loadDatingCommentData(body: List<DynamicCommentBean>) {
        loading = false
        // An empty page leaves currentPage unchanged, so the next scroll to the bottom asks for
        // the same page again. For example, with currentPage 3 and page 4 empty, the next scroll
        // requests page 4 again.
        if (body.isNotEmpty()) {
            currentPage = requestedPage
            adapter.insertAllData(body)
        }
    }

    override fun commentResult(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
        (dialog?.getView(R.id.et_comment) as EditText?)?.setText("")
        setReplyTo(null)
        commentSendInterface?.sendSuccess(dateId)
        // loading is forced off before reloading, so a page request still out does not stop the
        // reload.
        loading = false
        loadPage(1)
    }

    override fun deleteComment(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
        // The listener hears of the delete with the entry id, so the host can refresh that entry.
        commentSendInterface?.delSuccess(dateId)
        loading = false
        loadPage(1)
    }

    override fun loadCommentData(body: DynamicCommentBodyBean) {
    }

    override fun refreshCommentData(body: DynamicCommentBodyBean) {
    }

    override fun onFail(msg: String) {
        // Clearing the flag on failure lets the next scroll retry the same page.
        loading = false
        MyToastUtil.ToastCenterShort(msg)
    }

    /**
     * Tapping a comment makes it the reply target; a successful send clears it.
     */
    override fun onItemData(data: DynamicCommentBean) {
        setReplyTo(data)
    }

    override fun onRemoveComment(data: DynamicCommentBean) {
        // The comment is not removed locally; the list reloads only after the presenter reports
        // the delete through deleteComment.
        presenter.deleteComment(data.id)
    }
}
