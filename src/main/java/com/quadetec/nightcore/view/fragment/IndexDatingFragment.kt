/*
 * Shows a paged list of dating entries in a pull-to-refresh RecyclerView and updates those entries
 * in place after presenter callbacks. Page requests go through FindPresenter.getDatePage with
 * currentPage and pageSize, and the presenter answers through getDatingList or onFail, each of
 * which closes the refresh or load-more indicator. Setup, refresh and resume reset currentPage to
 * 1, while load-more advances it and sets loadingMore so a failure can roll the page back. baoMing
 * and dianZan store the target id in baomingid or zanid before calling the presenter, because the
 * enroll and likeDate callbacks take no argument and use that stored id to find the entry to
 * update.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.FindInterface
import com.quadetec.nightcore.mvp.Presenter.FindPresenter
import com.quadetec.nightcore.mvp.callback.CommentSendInterface
import com.quadetec.nightcore.mvp.callback.DatingListCallback
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.DatingAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 *  邂逅约
 */
class IndexDatingFragment : BaseFragment(), FindInterface, OnRefreshLoadMoreListener,
    DatingListCallback {

    companion object

    /**
     * Created in initViews; getDatingList and the action callbacks read and change its dataList
     * directly, then call notifyDataSetChanged.
     */
    private lateinit var datingAdapter: DatingAdapter
    private var mPresenter: FindPresenter? = null
    private var commentDialog: com.quadetec.nightcore.view.dialog.DatingCommentDialog? = null

    /**
     * Page numbers start at 1, and every request asks for pageSize (10) items.
     */
    private var currentPage = 1
    private val pageSize = 10
    /**
     * True only between onLoadMore and the next getDatingList or onFail, so onFail can tell a
     * failed load-more from a failed refresh.
     */
    private var loadingMore = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_dating
    }

    /**
     * The adapter and presenter are created before dataLoad runs at the end, since dataLoad
     * dereferences mPresenter with !! and the response is written into datingAdapter.
     */
    override fun initViews(view: View) {
        datingAdapter = DatingAdapter(this)
        mPresenter = FindPresenter(this)
        // Built once and tied to the fragment lifecycle, then reused by every showComment call.
        commentDialog =
            com.quadetec.nightcore.view.dialog.DatingCommentDialog.Build(requireActivity())
                .initDialog().openLifecycles(lifecycle)
        //列表刷新
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
            .setOnRefreshListener(this)
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
            .setOnLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setRefreshHeader(ClassicsHeader(requireActivity()).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setRefreshFooter(ClassicsFooter(requireActivity()).setPrimaryColorId(R.color.transparent))

        requireView().findViewById<RecyclerView>(R.id.rlv_find).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rlv_find).adapter = datingAdapter

        dataLoad()
    }

    fun dataLoad() {
        // Uses the current value of currentPage, so callers set or advance the page before calling
        // this.
        mPresenter!!.getDatePage(currentPage, pageSize)
    }

    override fun getDatingList(data: com.quadetec.nightcore.network.bean.DatingListBodyBean) {
        val dataList = data.list
        loadingMore = false
        // Page 1 is handed to addAllData, which receives an empty list when the response has no
        // items.
        if (currentPage == 1) {
            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
                .finishRefresh()
            if (dataList != null && dataList.isNotEmpty()) {
                val currentDatingDataList = datingAdapter.dataList
                for (datingBaseBean in dataList) {
                    // An entry is marked isBaoMing when any of its enrolls has the cached user's
                    // userId, and the inner loop stops at the first match; for example, if user 7
                    // is among the enrolls, that entry is marked. With no cached userinfo nothing
                    // is marked.
                    for (enroll in datingBaseBean.enrolls) {
                        val userinfo =
                            com.quadetec.nightcore.view.Util.Cache.LocalCacheManager.getInstance().userinfo
                        if (userinfo != null) {
                            if (enroll.id == userinfo.userId) {
                                datingBaseBean.isBaoMing = true
                                break
                            }
                        }
                    }
                }
                datingAdapter.addAllData(dataList)
            } else {
                datingAdapter.addAllData(emptyList())
            }
        } else {
            // An empty or null page after the first tells the footer there is no more data.
            // Otherwise the page is appended and the loading indicator closed.
            if (dataList == null || dataList.isEmpty()) {
                requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
                    .finishLoadMoreWithNoMoreData()
            } else {
                for (datingBaseBean in dataList) {
                    val userinfo = LocalCacheManager.getInstance().userinfo
                    // Applies the same isBaoMing rule as the first page, written with any.
                    if (userinfo != null && datingBaseBean.enrolls.any { it.id == userinfo.userId }) {
                        datingBaseBean.isBaoMing = true
                    }
                }
                // Later pages are appended straight to the adapter's list rather than passed
                // through addAllData.
                datingAdapter.dataList.addAll(dataList)
                datingAdapter.notifyDataSetChanged()
                requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh)
                    .finishLoadMore()
            }
        }
    }

    override fun getRecommendPostList(data: List<com.quadetec.nightcore.network.bean.IndexDynamicBean>) {

    }

    /**
     * Holds the id last passed to baoMing; enroll uses it to pick the entry to update.
     */
    private var baomingid: Int = 0

    /**
     * On success, appends the cached user (userId, avatar, nickname) to the matching entry's
     * enrolls and sets isBaoMing, so the row shows the enrollment without a reload. Nothing
     * changes when no userinfo is cached.
     */
    override fun enroll() {
        toastShort("报名成功")
        val currentDatingDataList = datingAdapter.dataList
        for (datingBaseBean in currentDatingDataList) {
            if (datingBaseBean.id == baomingid) {
                val userInfo = LocalCacheManager.getInstance().userinfo
                if (userInfo != null) {
                    val userNickName = userInfo.nickname
                    val userAvatar = userInfo.avatar
                    datingBaseBean.enrolls += com.quadetec.nightcore.network.bean.DatingListBeanDataListBeanEnrolls(
                        userInfo.userId, userAvatar, userNickName
                    )
                    datingBaseBean.isBaoMing = true
                }
            }
        }
        datingAdapter.notifyDataSetChanged()
    }

    private var zanid = 0
    /**
     * Adds one to likeCount and sets isLike to 1 on the entry whose id equals zanid; for example,
     * a likeCount of 4 becomes 5.
     */
    override fun likeDate() {
        toastShort("点赞成功")
        val currentDatingDataList = datingAdapter.dataList
        for (datingBaseBean in currentDatingDataList) {
            if (datingBaseBean.id == zanid) {
                datingBaseBean.likeCount = datingBaseBean.likeCount + 1
                datingBaseBean.isLike = 1
            }
        }
        datingAdapter.notifyDataSetChanged()
    }

    /**
     * Both indicators are finished as failed because either may be active. The view is accessed
     * with ?. so these calls are skipped once the view is gone.
     */
    override fun onFail(msg: String) {
        MyToastUtil.ToastTopShort(msg)
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh(false)
        view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore(false)
        // The page is stepped back only after a failed load-more; for example, a failed request
        // for page 3 leaves currentPage at 2, so the next load-more asks for page 3 again.
        if (loadingMore && currentPage > 1) currentPage--
        loadingMore = false
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request; onFail steps it back on failure.
        currentPage++
        loadingMore = true
        dataLoad()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        dataLoad()
    }

    override fun onResume() {
        // Each resume reloads from the first page, including the resume that follows the first
        // load started in initViews.
        currentPage = 1
        dataLoad()
        super.onResume()
    }

    override fun baoMing(dateId: Int) {
        baomingid = dateId
        mPresenter!!.enroll(dateId)
    }

    override fun dianZan(id: Int) {
        zanid = id
        mPresenter!!.likeDate(zanid)
    }

    /**
     * The listener is set again on each call before the dialog opens, so its callbacks update the
     * entry in this fragment's adapter.
     */
    override fun showComment(dateId: Int) {
        commentDialog?.setCommentSendInterface(object : CommentSendInterface {
            override fun sendSuccess(did: Int) {
                for (bean in datingAdapter.dataList) {
                    if (bean.id == did) {
                        bean.commentCount++
                        datingAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }

            // Decrements the matching entry's commentCount but never below 0; a count of 0 stays
            // 0.
            override fun delSuccess(did: Int) {
                for (bean in datingAdapter.dataList) {
                    if (bean.id == did) {
                        bean.commentCount--
                        if (bean.commentCount < 0) {
                            bean.commentCount = 0
                        }
                        datingAdapter.notifyDataSetChanged()
                        break
                    }
                }
            }
        })
        commentDialog?.showDialog(dateId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
