/*
 * Shows star-face entries as a two-column grid inside a SmartRefreshLayout, fetched 12 at a time
 * through HomePresenter.pageStarFace. The shared currentPage counter ties the flow together:
 * refresh sets it to 1, load-more raises it before the request, and the result and failure
 * callbacks read it to decide which gesture to finish or to step it back. initViews must create
 * the presenter and adapter before the first request, because the callbacks write into
 * starFaceAdapter.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.StarFaceView
import com.quadetec.nightcore.mvp.Presenter.HomePresenter
import com.quadetec.nightcore.network.bean.StarFaceBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.StarFaceItemAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class StarFaceFragment : BaseFragment(), StarFaceView, OnLoadMoreListener, OnRefreshListener {

    var mPresenter : HomePresenter? = null
    /**
     * Page counter shared by every request and callback. It starts at 1 and load-more raises it
     * before asking, so after two load-mores it reads 3 until a result or failure changes it.
     */
    var currentPage = 1
    val pageSize = 12

    lateinit var starFaceAdapter: StarFaceItemAdapter

    companion object {
        fun newInstance(): StarFaceFragment {
            val messageFragment = StarFaceFragment()
            return messageFragment
        }
    }

    /**
     * The branch depends on currentPage when the result arrives. On page 1 it ends the
     * pull-to-refresh and passes the list to addAllData. On any later page it ends the load-more
     * and passes the list to insertAllData.
     */
    override fun onStarFaceUser(dataList: MutableList<StarFaceBean>) {
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh()
            starFaceAdapter.addAllData(dataList)
        } else {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore()
            starFaceAdapter.insertAllData(dataList)
            // An empty page means the end was reached, so step back to the last filled page
            if (dataList.isEmpty()) {
                currentPage--
                requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Undoes the load-more increment so the next attempt asks for the same page again; a failed
     * page 3 leaves currentPage at 2. Both finish calls run with false because either gesture may
     * be pending.
     */
    override fun onFail(msg: String) {
        if (currentPage > 1) {
            currentPage--
        }
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore(false)
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        mPresenter?.pageStarFace(currentPage, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        // Turns load-more back on, since an earlier empty page may have ended it with
        // no-more-data.
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setEnableLoadMore(true)
        mPresenter?.pageStarFace(currentPage, pageSize)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_starface
    }

    /**
     * The presenter and adapter are built before the first pageStarFace call because its callback
     * reaches starFaceAdapter. That first request asks for page 1 with 12 items.
     */
    override fun initViews(view: View) {
        mPresenter = HomePresenter(this)
        starFaceAdapter = StarFaceItemAdapter()
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh)
                .setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh)
                .setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(nightId.rlv_startface).layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(nightId.rlv_startface).adapter = starFaceAdapter

        mPresenter?.pageStarFace(currentPage, pageSize)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
