/*
 * Shows a paged list of visitor records fetched through VisitorInfoPresenter, with pull-to-refresh
 * and load-more driving the page number. Refresh and load-more both call getUserBrowseList, and
 * the presenter answers through onUserBrowseList or onFail, which close the matching refresh or
 * load-more animation. currentPage is the shared state: it is raised before a load-more request
 * and lowered again when that page comes back empty or fails. Row taps reported by
 * VisitorInfoAdapter open the member centre, a chat or a user profile.
 */
package com.quadetec.nightcore.view.fragment.userfootprint

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.UserFootprintView
import com.quadetec.nightcore.mvp.Presenter.VisitorInfoPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.VisitorInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.activity.vip.MemberCentreActivity
import com.quadetec.nightcore.view.adapter.VisitorInfoAdapter
import com.quadetec.nightcore.view.dialog.OpenVipDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_userflollow_lookwho.*

class UserFootprintFragment : BaseFragment(), View.OnClickListener, UserFootprintView,OnLoadMoreListener,
    OnRefreshListener,VisitorInfoAdapter.OnVisitorListener {
    companion object {
        fun newInstance(): UserFootprintFragment {
            val messageFragment = UserFootprintFragment()
            return messageFragment
        }
    }

     lateinit var visitorInfoAdapter: VisitorInfoAdapter
    var visitorInfoPresenter :VisitorInfoPresenter?=null
    // Page last requested; page 1 means the list is being rebuilt, and higher values mean rows are
    // appended.
    var currentPage=1
    lateinit var openVipDialog: OpenVipDialog
     var userInfo=LocalCacheManager.getInstance().userinfo

    // The branch is chosen by currentPage at reply time, so it must still match the request that
    // was sent for the right animation to be closed.
    override fun onUserBrowseList(dataList: MutableList<VisitorInfoBean>) {
        if (currentPage ==1){
            visitorInfoAdapter.addAllData(dataList)
            smart_refresh.finishRefresh()
        }else{
            // an empty page means there is nothing more, so stay on the previous page
            if(dataList.isNotEmpty())
                visitorInfoAdapter.insertAllData(dataList)
            else
                currentPage--
            smart_refresh.finishLoadMore()
        }
    }

    override fun onFail(msg: String) {
        // Example: load-more moved the page from 2 to 3 and the request failed, so it goes back to
        // 2 and the next load-more asks for 3 again; page 1 is never lowered.
        if (currentPage > 1)currentPage--
        smart_refresh.finishLoadMore(false)
        smart_refresh.finishRefresh(false)
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The pre-increment sends the next page number and keeps it as current, relying on
        // onUserBrowseList or onFail to undo it.
        visitorInfoPresenter?.getUserBrowseList(++currentPage)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        visitorInfoPresenter?.getUserBrowseList(currentPage)
    }
    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userflollow_lookwho
    }

    // The adapter and presenter must exist before the first request at the end, since the reply
    // calls back into visitorInfoAdapter.
    override fun initViews(view: View?) {
        visitorInfoAdapter = VisitorInfoAdapter()
        visitorInfoAdapter.setListener(this)
        visitorInfoPresenter = VisitorInfoPresenter(this)
        openVipDialog = OpenVipDialog.Build(requireContext()).bindLifecycles(lifecycle)
        smart_refresh.setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        smart_refresh.setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        smart_refresh.setOnRefreshListener(this)
        smart_refresh.setOnLoadMoreListener(this)
        data_list.layoutManager = LinearLayoutManager(activity)
        data_list.adapter = visitorInfoAdapter
        currentPage=1
        visitorInfoPresenter?.getUserBrowseList(currentPage)
    }
    override fun OnSeeVisitorInfo() {
        MyToastUtil.ToastCenterShort("查看访客信息，需要VIP特权")
        startActivity(requireActivity().let { MemberCentreActivity.createIntent(it) })
    }
    override fun OnChat(itemData: VisitorInfoBean) {
        // A missing avatar becomes an empty string and a missing nickname falls back to the id, so
        // userId 42 with no nickname is shown as 42.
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
