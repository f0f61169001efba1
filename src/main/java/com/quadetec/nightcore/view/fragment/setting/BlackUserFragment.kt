/*
 * Lists blocked users page by page in a pull-to-refresh list and lets each one be removed.
 * initViews builds SettingPresenter and attaches BlackUserAdapter to the RecyclerView. It
 * registers this fragment for refresh, load-more, title bar and item-remove callbacks, then calls
 * autoRefresh so the first page is fetched at once. Gestures move currentPage and call
 * getBlackUser, and the presenter answers through onRefreshData, onLoadMoreData or onFail, each of
 * which ends the matching spinner. currentPage is the paging state shared by all these callbacks.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R as AppR
import com.quadetec.nightcore.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.BlackUserView
import com.quadetec.nightcore.mvp.Presenter.SettingPresenter
import com.quadetec.nightcore.network.bean.BlackUserBean
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.adapter.BlackUserAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 黑名单fragment
 */
@SuppressLint("all")
class BlackUserFragment: BaseFragment(),
    OnRefreshListener,
    OnLoadMoreListener,
    CommonTitleBar.OnTitleBarListener,
    BlackUserView,
    BlackUserAdapter.OnItemRemoveClickListener
{
    lateinit var blackUserAdapter:BlackUserAdapter
    lateinit var settingPresenter:SettingPresenter

    // One-based number of the last page requested. It is reset to 1 on refresh and stepped back
    // when a load returns nothing or fails.
    var currentPage =1
    val pageSize =10

    override fun getLayoutId(): Int {
        return AppR.layout.fragment_blackuser
    }

    override fun initViews(view: View?) {

        settingPresenter= SettingPresenter(this)

        blackUserAdapter = BlackUserAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_blackUserlist)
            .layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_blackUserlist).adapter =blackUserAdapter
        blackUserAdapter.setItemListener(this)

        requireView().findViewById<CommonTitleBar>(R.id.backuser_titlebar)
            .setListener(this)


        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always starts over from the first page.
        currentPage=1
        settingPresenter.getBlackUser(currentPage,pageSize)
    }

    override fun onRefreshData(dataList: List<BlackUserBean>) {

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .finishRefresh()

        LogUtil.infoToGson(dataList)

        blackUserAdapter.addData(dataList)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so an empty or failed response has to step it
        // back.
        currentPage +=1
        settingPresenter.getBlackUser(currentPage,pageSize)
    }

    override fun onLoadMoreData(dataList: List<BlackUserBean>) {

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .finishLoadMore()
        if (dataList.isEmpty()){
            // An empty page means the end was reached. Stepping back makes the next load-more ask
            // for the same page again instead of skipping past it.
            currentPage-=1
        }

        blackUserAdapter.insertData(dataList)
    }

    override fun removeBlackUser(msg: String) {
        toastShort(msg)
    }

    override fun onFail(msg: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .finishLoadMore(false)
        // Both spinners are stopped because the failed request could be either kind. The page is
        // only rolled back above 1, so it never drops below the first page.
        if (currentPage > 1) {
            currentPage -= 1
        }
        toastShort(msg)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                (requireActivity() as SettingActivity).fragmentClose()
            }
        }
    }

    override fun onItem(data: BlackUserBean, position: Int) {
        // The row leaves the list before the server call is made, so the list updates at once. The
        // presenter's reply arrives through removeBlackUser as a toast.
        blackUserAdapter.removeData(position)
        settingPresenter.removeBlackUser(data.userId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }







}
