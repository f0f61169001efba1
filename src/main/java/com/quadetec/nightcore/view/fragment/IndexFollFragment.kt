/*
 * Shows posts from followed users in a pull-to-refresh list, loaded page by page through
 * FindPresenter.getFollowUserPostList. initViews configures the refresh layout and the adapter
 * before it requests page 1. Responses arrive in getFollowUserPostList, which removes null items
 * and then fills the adapter for page 1 or inserts the items for later pages, setting load-more
 * and no-more-data state from whether the page was empty. onFail steps the page back. Row
 * callbacks from IndexDynamicAdapter open a profile, send a praise, or open the comment dialog,
 * whose listener increments the post's comment count.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.FollowDynamicView
import com.quadetec.nightcore.mvp.Presenter.FindPresenter
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.adapter.dynamic.IndexDynamicAdapter
import com.quadetec.nightcore.view.dialog.DynamicCommentDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class IndexFollFragment : BaseFragment(), View.OnClickListener, FollowDynamicView,
    OnRefreshLoadMoreListener, IndexDynamicAdapter.IndexDynamicAdapterListener {

    companion object {
        fun newInstance(): IndexFollFragment {
            val messageFragment = IndexFollFragment()
            return messageFragment
        }
    }
    /**
     * Page numbers start at 1; onLoadMore increments this before the request and onFail decrements
     * it.
     */
    private var currentPage = 1
    private var findPresenter: FindPresenter? = null

    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_foll
    }

    /**
     * indexDynamicAdapter is lateinit, so initListView runs before the first request whose
     * response fills it.
     */
    override fun initViews(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setRefreshHeader(ClassicsHeader(requireContext()).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setRefreshFooter(ClassicsFooter(requireContext()).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(this)
        initListView()
        findPresenter = FindPresenter(this)
        currentPage = 1
        findPresenter?.getFollowUserPostList(currentPage)
        initDynamicCommentDialog()
    }
    private var commentDialog: com.quadetec.nightcore.view.dialog.DynamicCommentDialog? = null
    fun initDynamicCommentDialog() {
        // Built once and bound to the fragment lifecycle, then reused by onComment.
        commentDialog = com.quadetec.nightcore.view.dialog.DynamicCommentDialog.build(requireActivity()).initDialog().bindLifecycles(lifecycle)
    }
    fun initListView() {
        requireView().findViewById<RecyclerView>(R.id.data_list).layoutManager = LinearLayoutManager(activity)
        indexDynamicAdapter = IndexDynamicAdapter()
        requireView().findViewById<RecyclerView>(R.id.data_list).adapter = indexDynamicAdapter
        indexDynamicAdapter.setAdapterListener(this)
    }
    override fun getFollowUserPostList(dataList: List<com.quadetec.nightcore.network.bean.IndexDynamicBean>) {
        //判断是否存在空数据
        (dataList as MutableList<IndexDynamicBean?>).removeAll {
            it == null
        }
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            // An empty first page turns load-more off; a non-empty one turns it back on after an
            // earlier empty result.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(dataList.isNotEmpty())
            indexDynamicAdapter.addAllData(dataList)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            // An empty later page sets the no-more-data state; a non-empty one clears it.
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(dataList.isEmpty())
            indexDynamicAdapter.insertAllData(dataList)
        }
    }

    override fun onFail(msg: String) {
        // Stepping back means the next load-more asks for the failed page again; for example, a
        // failed page 2 leaves currentPage at 1. After a refresh the page is already 1 and stays
        // there.
        if (currentPage > 1) {
            currentPage--
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore(false)
    }

    private lateinit var indexDynamicAdapter: IndexDynamicAdapter

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        findPresenter?.getFollowUserPostList(currentPage)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        findPresenter?.getFollowUserPostList(currentPage)
    }

    override fun onUserInfo(userId: Int) {
        // The current user's own id opens UserInfoActivity without a user id; any other id is
        // passed along.
        if (LocalCacheManager.getInstance().isOneself(userId)) {
            startActivity(UserInfoActivity.createIntent(requireActivity()))
        } else {
            startActivity(UserInfoActivity.createIntent(requireActivity(),userId))
        }
    }

    override fun onAgree(itemData: com.quadetec.nightcore.network.bean.IndexDynamicBean) {
        // Only sends the praise request; the item itself is not changed here.
        findPresenter?.dynamicPraise(itemData.id)
    }

    override fun onComment(itemData: com.quadetec.nightcore.network.bean.IndexDynamicBean, position: Int) {
        val isMyDynamic = LocalCacheManager.getInstance().isOneself(itemData.userId)
        // isMyDynamic tells the dialog whether the post belongs to the current user. updateDynamic
        // adds one to commentCount on this exact itemData bean and redraws the list.
        commentDialog?.showDialog(itemData.id, isMyDynamic, object : DynamicCommentDialog.OnCommentListener {
            override fun updateDynamic() {
                itemData.commentCount += 1
                indexDynamicAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
