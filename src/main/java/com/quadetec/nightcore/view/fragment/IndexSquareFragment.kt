/*
 * Shows a square screen with a horizontal strip of recommended users above a vertically paged list
 * of posts, both filled by a FindPresenter that calls back into this fragment through the
 * IndexSquareView methods. Pull-to-refresh resets currentPage to 1 and load-more advances it, and
 * each fetch asks for users page 1 together with posts at currentPage and pageSize. The post
 * callback and onFail both read currentPage to tell a first page from a later one, so the counter
 * is changed before each request is sent. Taps in the post list come back through the adapter
 * listener to open a profile, send a praise or open the comment dialog.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadetec.nightcore.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.IndexSquareView
import com.quadetec.nightcore.mvp.Presenter.FindPresenter
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.bean.RecommendUsersBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.adapter.RecommendAdapter
import com.quadetec.nightcore.view.adapter.dynamic.IndexDynamicAdapter
import com.quadetec.nightcore.view.dialog.DynamicCommentDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class IndexSquareFragment : BaseFragment(), IndexSquareView, OnLoadMoreListener, OnRefreshListener,
    IndexDynamicAdapter.IndexDynamicAdapterListener {

    var findPresenter: FindPresenter? = null
    /**
     * Page number of the last posts request. It starts at 1 and is moved back by one when a later
     * page comes back empty or fails, so the next load-more asks for that page again.
     */
    var currentPage = 1
    var pageSize = 20
    lateinit var indexDynamicAdapter: IndexDynamicAdapter
    lateinit var mRecommendAdapter: RecommendAdapter
    var commentDialog: DynamicCommentDialog? = null

    override fun getLayoutId(): Int {
        return com.jalvetix.sistars.R.layout.fragment_find_square
    }

    override fun initViews(view: View) {
        findPresenter = FindPresenter(this)
        indexDynamicAdapter = IndexDynamicAdapter()
        indexDynamicAdapter.setAdapterListener(this)
        mRecommendAdapter = RecommendAdapter()

        // Header and footer get a transparent primary colour, and this fragment receives both the
        // refresh and the load-more events.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(com.jalvetix.sistars.R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
            .setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(com.jalvetix.sistars.R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(R.id.user_list).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.user_list).adapter = mRecommendAdapter

        requireView().findViewById<RecyclerView>(R.id.dynamic_list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.dynamic_list).adapter = indexDynamicAdapter

        // Requests are sent before the comment dialog exists. onComment uses a safe call, so a tap
        // before initDynamicCommentDialog runs does nothing.
        getNamicInfoList()
        initDynamicCommentDialog()
    }

    fun initDynamicCommentDialog() {
        // The dialog is bound to the fragment's lifecycle.
        commentDialog = DynamicCommentDialog.build(requireActivity()).initDialog().bindLifecycles(lifecycle)
    }

    fun getNamicInfoList() {
        // Users always come from page 1, including on load-more, and their callback passes each
        // result to addAllData.
        findPresenter?.getRecommendUsersPage(1)
        findPresenter?.getRecommendPostList(currentPage, pageSize)
    }

    override fun getRecommendPostList(dataList: MutableList<IndexDynamicBean>) {
        // On the first page, load-more is enabled only when posts came back. An empty first page
        // leaves it off until a later page-1 result turns it on again.
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
                .setEnableLoadMore(dataList.isNotEmpty())
            indexDynamicAdapter.addAllData(dataList)
            return
        }
        // A later page that comes back empty sets the no-more-data flag. For example, loading page
        // 4 with nothing returned sets the flag and moves currentPage back to 3.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(dataList.isEmpty())
        if (dataList.isEmpty()) {
            // Nothing on this page, so the next load asks for it again
            currentPage--
        } else {
            indexDynamicAdapter.insertAllData(dataList)
        }
    }

    override fun getRecommendUsersPage(dataList: MutableList<RecommendUsersBean>) {
        mRecommendAdapter.addAllData(dataList)
    }

    override fun onFail(msg: String) {
        // Only later pages are rolled back, and page 1 stays at 1. For example, a failed page 3
        // leaves currentPage at 2, so the next load-more asks for page 3 again.
        if (currentPage > 1) {
            currentPage--
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner is closed at once, before the request is sent, so it does not wait for the
        // network result.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        currentPage++
        getNamicInfoList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh spinner is also closed before page 1 is requested, and the page-1 result
        // then decides whether load-more stays enabled.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        currentPage = 1
        getNamicInfoList()
    }

    override fun onUserInfo(userId: Int) {
        // The user's own profile opens without an id, and any other user id is passed to the
        // profile screen.
        if (LocalCacheManager.getInstance().isOneself(userId)) {
            startActivity(UserInfoActivity.createIntent(requireActivity()))
            return
        }
        startActivity(UserInfoActivity.createIntent(requireActivity(), userId))
    }

    override fun onAgree(itemData: IndexDynamicBean) {
        findPresenter?.dynamicPraise(itemData.id)
    }

    override fun onComment(itemData: IndexDynamicBean, position: Int) {
        val isMyDynamic = LocalCacheManager.getInstance().isOneself(itemData.userId)
        // The dialog is told whether the post belongs to the current user. Its updateDynamic
        // callback adds one to that item's commentCount and redraws the whole list, because the
        // position is not used.
        commentDialog?.showDialog(
            itemData.id,
            isMyDynamic,
            object : DynamicCommentDialog.OnCommentListener {
                override fun updateDynamic() {
                    itemData.commentCount = itemData.commentCount + 1
                    indexDynamicAdapter.notifyDataSetChanged()
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): IndexSquareFragment = IndexSquareFragment()
    }
}
