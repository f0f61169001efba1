/*
 * Shows a paged list of posts, either the signed-in user's own or another user's when a USER_ID
 * extra is supplied, and fetches them through DynamicPresenter, which answers through the
 * DynamicInterface callbacks. init picks the mode, stores it in the adapter's isUser flag and
 * requests page 1. Pull-to-refresh and load-more read that flag, together with currentIndex, count
 * and otherUser, to choose which presenter query to repeat. Item actions from the adapter lead to
 * reporting, deletion, praise or a comment dialog, and the title bar handles back and publish.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.DynamicInterface
import com.quadetec.nightcore.mvp.Presenter.DynamicPresenter
import com.quadetec.nightcore.network.bean.DynamicInfo
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.dynamic.DynamicAdapter
import com.quadetec.nightcore.view.dialog.DynamicCommentDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_dynamic.*

class DynamicActivity : BaseActivity(), DynamicAdapter.OnItemClickListener,
    DynamicInterface, OnRefreshListener, OnLoadMoreListener, CommonTitleBar.OnTitleBarListener {

    // Page numbers start at 1. Refresh resets this to 1, and load-more increments it before
    // requesting. An empty load-more result steps it back, so if page 3 comes back empty the index
    // returns to 2 and the next load-more asks for page 3 again.
    private var currentIndex = 1
    private val count = 10
    // Stays -1 for the user's own list. It is set only when another user's id arrives, and is
    // reused by later refresh and load-more calls.
    private var otherUser = -1
    private lateinit var dynamicAdapter : DynamicAdapter
    private var commentDialog: DynamicCommentDialog? = null
    lateinit var dynamicPresenter: DynamicPresenter

    companion object {

        fun createIntent(mcontext: Context): Intent {
            return Intent(mcontext, DynamicActivity::class.java)
        }

        /**
         * init reads both extras with a default of -1, so the first overload, which omits USER_ID,
         * selects the user's own list.
         */
        fun createIntent(mcontext: Context, userId : Int, sex : Int): Intent {
            val intent = Intent(mcontext, DynamicActivity::class.java)
            intent.putExtra("USER_ID", userId)
            intent.putExtra("USER_SEX", sex)
            return intent
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun init() {
        dynamicAdapter = DynamicAdapter()
        val userId = intent.getIntExtra("USER_ID" , -1)
        val userSex = intent.getIntExtra("USER_SEX" , -1)
        // The presenter and adapter must exist before either init branch runs, because both set
        // isUser and request the first page at once.
        dynamicPresenter = DynamicPresenter(this)
        if(userId == -1){
            initUserDynamic()
        }else{
            initOtherUserDynamic(userId ,userSex)
        }
        initDynamicCommentDialog()
        rlv_dynamic.adapter = dynamicAdapter
        rlv_dynamic.layoutManager = LinearLayoutManager(this , LinearLayoutManager.VERTICAL , false)
        srl_refres.setOnRefreshListener(this)
        srl_refres.setOnLoadMoreListener(this)
        dynamic_titlebar.setListener(this)
    }

    fun initDynamicCommentDialog() {
        commentDialog = DynamicCommentDialog.build(this).initDialog().bindLifecycles(this.lifecycle)
    }

    fun initUserDynamic() {
        dynamic_titlebar.centerTextView.text = "我的动态"
        dynamicAdapter.isUser = true
        dynamicAdapter.setItemClickListener(this)
        dynamicPresenter.getMydynamic(currentIndex , count)
    }

    fun initOtherUserDynamic(userId :Int , sex : Int) {
        // Hides the right title-bar action, which onClicked maps to publishing, since publishing
        // does not apply to someone else's list.
        dynamic_titlebar.rightTextView.visibility = View.GONE
        // sex: 0 = female, 1 = male, anything else = unknown
        when(sex){
            0 -> dynamic_titlebar.centerTextView.text = "她的动态"
            1 -> dynamic_titlebar.centerTextView.text = "他的动态"
            else -> dynamic_titlebar.centerTextView.text = "动态"
        }
        dynamicAdapter.setItemClickListener(this)
        dynamicAdapter.isUser = false
        if(userId != -1){
            otherUser = userId
            dynamicPresenter.getOtherDynamic(userId , currentIndex , count)
        }
    }

    override fun initData() {

    }

    // Refresh results go through addData and load-more results through addInsert. Each callback
    // also ends its own spinner on srl_refres.
    override fun onRefreshdynamic(dataList: MutableList<DynamicInfo>) {
        dynamicAdapter.addData(dataList)
        srl_refres.finishRefresh()
    }

    override fun onLoadMoredynamic(dataList: MutableList<DynamicInfo>) {
        if(dataList.isEmpty()){
            currentIndex--
        }
        dynamicAdapter.addInsert(dataList)
        srl_refres.finishLoadMore()
    }

    override fun praiseSuccess(msg: String) {
        toastCentertShort(msg)
    }

    override fun deleteDynamicSuccess(msg: String) {
        toastCentertShort(msg)
    }

    override fun onfail(msg: String) {
        MyToastUtil.ToastShort(msg)
        // The failure callback does not say which request failed, so it ends both the refresh and
        // the load-more states as failed.
        srl_refres.finishRefresh(false)
        srl_refres.finishLoadMore(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentIndex = 1
        // isUser, set during init, is the only mode flag that decides which query is repeated.
        if(dynamicAdapter.isUser){
            dynamicPresenter.getMydynamic(currentIndex , count)
        }else{
            dynamicPresenter.getOtherDynamic(otherUser , currentIndex , count)
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentIndex++
        if(dynamicAdapter.isUser){
            dynamicPresenter.getMydynamic(currentIndex , count)
        }else{
            dynamicPresenter.getOtherDynamic(otherUser , currentIndex , count)
        }
    }

    override fun menu(data: DynamicInfo) {
        startActivity(ReportActivity.createIntent(this, data.id, ReportActivity.REPORT_DYNAMIC))
    }

    override fun delete(data: DynamicInfo, position: Int) {
        // Ignores a position past the end of the list. The row is removed and animated out locally
        // before the delete request is sent, so it disappears without waiting for
        // deleteDynamicSuccess.
        if( dynamicAdapter.dataList.size > position){
            dynamicAdapter.dataList.removeAt(position)
            dynamicAdapter.notifyItemRemoved(position)
            dynamicPresenter.deleteDynamic(data.id)
        }
    }

    override fun praise(data: DynamicInfo) {
        dynamicPresenter.DynamicPrais(data.id)
    }

    override fun comment(data: DynamicInfo , position : Int) {
        val did = data.id
        val isMyDynamic = dynamicAdapter.isUser
        // When a comment is posted, the callback bumps commentCount on the captured data object
        // and redraws the whole list, since position is not used to target one row.
        commentDialog?.showDialog(did, isMyDynamic, object : DynamicCommentDialog.OnCommentListener {
            override fun updateDynamic() {
                data.commentCount = data.commentCount + 1
                dynamicAdapter.notifyDataSetChanged()
            }

        })
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: left button (back), 3: right action (publish)
        if(action == 2){
            finish()
        }
        if(action == 3){
            startActivity(PublishActivity.createIntent(this))
        }
    }

}
