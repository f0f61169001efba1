/*
 * Shows a paged list of users from the same city with pull-to-refresh and load-more, and marks
 * users already greeted using ids kept in the local database. initViews wires the adapter,
 * presenter and two separate layout listeners and requests page 1 directly; answers come back
 * through onSameCityUser or onFail. Each request sends currentPage and a fixed pageSize. Greeting
 * follows accostuserid to the presenter and then userAccostSuccess, which marks the row and stores
 * its id.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.db.DaoManager
import com.quadetec.nightcore.db.dao.AccostUser
import com.quadetec.nightcore.mvp.Interface.SameCityView
import com.quadetec.nightcore.mvp.Presenter.HomePresenter
import com.quadetec.nightcore.mvp.callback.AccostInterface
import com.quadetec.nightcore.network.bean.UserList
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.RecomItemAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_samecity.*

import org.greenrobot.eventbus.EventBus

class SameCityFragment : BaseFragment(), View.OnClickListener,
    SameCityView,
    OnLoadMoreListener,
    OnRefreshListener, AccostInterface {

    lateinit var mAdapter: RecomItemAdapter
    var mPresenter: HomePresenter? = null
    /**
     * Incremented before a load-more request, so it names the page being asked for, e.g. 3 with
     * pageSize 10.
     */
    var currentPage = 1
    var pageSize = 10
    var accostUserId = 0

    companion object {
        fun newInstance(): SameCityFragment {
            return SameCityFragment()
        }
    }

    override fun onSameCityUser(data: UserListBean) {
        // Answers arriving once the fragment is detached are dropped.
        if (!isAdded) return
        // Only page 1 gets stored greeted ids applied; it goes to addAllData, later pages to
        // insertAllData.
        if (currentPage == 1) {
            smart_refresh.finishRefresh()

            // 先找数据库中是否存在， 存在则记录，否则排除
            val loadAll = DaoManager.getInstance().daoSession.accostUserDao.loadAll()

            for (i in loadAll) {
                for (j in data.list) {
                    if (i.userid == j.id) {
                        j.isAccosted = true
                    }
                }
            }

            mAdapter.addAllData(data.list)
        } else {
            smart_refresh.finishLoadMore()
            mAdapter.insertAllData(data.list)
            // An empty later page rolls the counter back, e.g. empty page 5 leaves 4, and disables
            // further load-more.
            if (data.list.isEmpty()) {
                currentPage--
                smart_refresh.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Marks only the row whose id came back with the success, then stops at the first match.
     */
    override fun userAccostSuccess(toUserId: Int) {
        for (i in 0 until mAdapter.getDataList().size) {
            val user = mAdapter.getDataList().get(i) as UserList
            if (user.id != toUserId) continue
            user.isAccosted = true
            mAdapter.notifyItemChanged(i)
            // Storing the id lets later page-1 loads mark this user again.
            DaoManager.getInstance().daoSession.accostUserDao.insert(AccostUser().apply {
                // 用户 id写死的
                myuserid = 0
                userid = user.id

            })
            break
        }
    }

    override fun onFail(msg: String) {
        // Rolled back before the view check, so the counter stays right even if the view is gone.
        if (currentPage > 1) currentPage--
        if (!isAdded || view == null) return
        smart_refresh.finishLoadMore(false)
        smart_refresh.finishRefresh(false)
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val page = ++currentPage
        mPresenter?.getSameCityUserList(page, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        currentPage = 1;
        mPresenter?.getSameCityUserList(currentPage, pageSize)
    }

    override fun onClick(v: View?) {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)


        if (!hidden) {
            EventBus.getDefault().post(IndexFragment.MessageEvent(2));
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_samecity
    }

    override fun initViews(view: View) {

        mAdapter = RecomItemAdapter()
        mPresenter = HomePresenter(this)
        smart_refresh.setOnRefreshListener(this)
        smart_refresh.setOnLoadMoreListener(this)
        data_list.layoutManager = LinearLayoutManager(context)
        data_list.adapter = mAdapter
        mAdapter.setAccostListener(this)

        // Page 1 is requested here directly, so onRefresh is not called for the first load;
        // onSameCityUser still calls finishRefresh for it.
        mPresenter?.getSameCityUserList(currentPage, pageSize)

    }

    override fun accostuserid(toUserId: Int) {
        accostUserId = toUserId
        mPresenter?.userAccost(toUserId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
