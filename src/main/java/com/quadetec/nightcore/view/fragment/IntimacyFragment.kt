/*
 * Shows a paged list of intimacy entries loaded by an IntimacyPresenter. Pull-to-refresh reloads
 * page 1 and load-more asks for the next page. currentPage is changed before each request, and the
 * result and failure callbacks read it to decide which spinner to close and whether to replace or
 * append the list. A later page that returns empty or fails moves the counter back by one, so the
 * next load-more repeats that page.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadetec.nightcore.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.IntimacyView
import com.quadetec.nightcore.mvp.Presenter.IntimacyPresenter
import com.quadetec.nightcore.network.bean.IntimacyBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.IntimacyAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class IntimacyFragment : BaseFragment(), IntimacyView, OnRefreshListener, OnLoadMoreListener {

    var intimacyPresenter: IntimacyPresenter? = null
    var currentPage = 1

    lateinit var intimacyAdapter: IntimacyAdapter

    override fun getLayoutId(): Int {
        return com.jalvetix.sistars.R.layout.fragment_intimacy
    }

    override fun initViews(view: View) {
        intimacyPresenter = IntimacyPresenter(this)
        intimacyAdapter = IntimacyAdapter()
        requireView().findViewById<RecyclerView>(R.id.data_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.data_list).adapter = intimacyAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(com.jalvetix.sistars.R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(com.jalvetix.sistars.R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(this)

        // The counter is set to 1 before the first request so the first result takes the page-1
        // path, even if a value remains from an earlier view of this fragment.
        currentPage = 1
        intimacyPresenter?.getIntimacyUserList(1)
    }

    /**
     * Page 1 closes the refresh spinner and later pages close the load-more spinner. An empty
     * first page empties the list.
     */
    override fun getIntimacyUserList(dataList: List<IntimacyBean>) {
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            if (dataList.isNotEmpty()) {
                intimacyAdapter.addAllData(dataList)
            } else {
                intimacyAdapter.addAllData(emptyList())
            }
        } else {
            // Later pages are appended with insertAllData. For example, an empty page 3 leaves the
            // list unchanged and moves currentPage back to 2.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            if (dataList.isEmpty()) {
                // Nothing on this page, so the next load asks for it again
                currentPage--
            } else {
                if (dataList.isNotEmpty()) {
                    intimacyAdapter.insertAllData(dataList)
                }
            }
        }
    }

    override fun onFail(msg: String) {
        // A failed later page closes the load-more spinner and rolls back the counter, while page
        // 1 closes the refresh spinner. In both cases the message is shown as a short toast.
        if (currentPage > 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            currentPage--
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        }
        MyToastUtil.ToastShort(msg)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Nothing in this fragment turns load-more off, so this line keeps it available after each
        // refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(true)
        currentPage = 1
        intimacyPresenter?.getIntimacyUserList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter is advanced before the request is sent. For example, from page 2 the call
        // asks for page 3, and the callback sees currentPage 3 and treats it as a later page.
        val page = ++currentPage
        intimacyPresenter?.getIntimacyUserList(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): IntimacyFragment = IntimacyFragment()
    }
}
