/*
 * Shows a paged list of visitor records from VisitorInfoPresenter.getVisitorList, with the same
 * page counting, pull-to-refresh and row actions as the footprint list. Unlike that list, it
 * closes the refresh and load-more animations as soon as a request is sent, not when the reply
 * arrives. The first page's result decides whether load-more is enabled at all, and an empty later
 * page marks the layout as having no more data. currentPage is raised on load-more and lowered on
 * empty or failed replies.
 */
package com.quadetec.nightcore.view.fragment.userfootprint

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.VisitorView
import com.quadetec.nightcore.mvp.Presenter.VisitorInfoPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.VisitorInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.activity.vip.MemberCentreActivity
import com.quadetec.nightcore.view.adapter.VisitorInfoAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_userflollow_lookme.*

class VisitorFragment : BaseFragment(), View.OnClickListener, VisitorView,OnLoadMoreListener,
    OnRefreshListener,VisitorInfoAdapter.OnVisitorListener {
    companion object {
        fun newInstance(): VisitorFragment {
            val messageFragment = VisitorFragment()
            return messageFragment
        }
    }

     lateinit var visitorInfoAdapter: VisitorInfoAdapter
    var visitorInfoPresenter :VisitorInfoPresenter?=null
    var currentPage=1
    var userInfo=LocalCacheManager.getInstance().userinfo

    override fun onVisitorList(dataList: MutableList<VisitorInfoBean>) {
        if (currentPage ==1){
            // An empty first page turns load-more off, so the footer never asks for page 2 of
            // nothing; a non-empty one turns it back on after an earlier empty result.
            smart_refresh.setEnableLoadMore(dataList.isNotEmpty())
            visitorInfoAdapter.addAllData(dataList)
        }else{
            // an empty page means there is nothing more, so stay on the previous page
            smart_refresh.setNoMoreData(dataList.isEmpty())
            if(dataList.isNotEmpty())
                visitorInfoAdapter.insertAllData(dataList)
            else
                currentPage--
        }
    }

    override fun onFail(msg: String) {
        // Only the page is rolled back here; no animation needs closing, because onLoadMore and
        // onRefresh already closed them.
        if (currentPage > 1)currentPage--
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        visitorInfoPresenter?.getVisitorList(++currentPage)
        // The animation ends right after the request is sent, so it does not track the reply's
        // progress.
        smart_refresh.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        smart_refresh.finishRefresh()
        // Resetting to 1 makes onVisitorList take its first-page branch for the reply.
        currentPage = 1
        visitorInfoPresenter?.getVisitorList(currentPage)
    }


    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userflollow_lookme
    }

    // The listeners are attached and the presenter is built before the first getVisitorList call
    // at the end, so both the reply and later gestures find everything in place.
    override fun initViews(view: View?) {
        visitorInfoAdapter = VisitorInfoAdapter()
        visitorInfoAdapter.setListener(this)
        smart_refresh.setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        smart_refresh.setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        smart_refresh.setOnRefreshListener(this)
        smart_refresh.setOnLoadMoreListener(this)
        visitorInfoPresenter = VisitorInfoPresenter(this)
        data_list.layoutManager = LinearLayoutManager(activity)
        data_list.adapter = visitorInfoAdapter
        currentPage=1
        visitorInfoPresenter?.getVisitorList(currentPage)
    }
    override fun OnSeeVisitorInfo() {
        MyToastUtil.ToastCenterShort("查看浏览用户信息，需要VIP特权")
        startActivity(requireActivity().let { MemberCentreActivity.createIntent(it) })
    }
    // Builds the chat target from the row: an empty string when the avatar is missing, and the id
    // as the name when the nickname is missing.
    override fun OnChat(itemData: VisitorInfoBean) {
        var chatUser =
            ChatUser(
                itemData.userId.toString()
                , itemData.avatar ?: ""
                ,itemData.nickName?: itemData.userId.toString()
            )
        startActivity(requireActivity().let { ChatActivity.createIntent(it, chatUser) })
    }
    override fun toUserInfo(userId: Int) {
        startActivity(requireActivity().let { UserInfoActivity.createIntent(it, userId) })
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
