/*
 * Shows a paged, pull-to-refresh list of users and lets a row accost a user. SmartRefreshLayout
 * gestures call onRefresh and onLoadMore, which set currentPage and ask HomePresenter for that
 * page. The presenter replies through getNewUserList or onFail. Accosted ids are kept in
 * accostUserDao so that a fresh first page can mark those users. Accost taps arrive through
 * accostuserid, and success comes back in userAccostSuccess.
 */
package com.quadetec.nightcore.view.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.db.DaoManager
import com.quadetec.nightcore.db.dao.AccostUser
import com.quadetec.nightcore.mvp.Interface.NewUserView
import com.quadetec.nightcore.mvp.Presenter.HomePresenter
import com.quadetec.nightcore.mvp.callback.AccostInterface
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.adapter.RecomItemAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class NewFragment : BaseFragment(), NewUserView, OnRefreshLoadMoreListener, AccostInterface {
    lateinit var mAdapter: RecomItemAdapter
    var mPresenter: HomePresenter? = null
    /**
     * A 1-based page number. It is raised before a load-more request and lowered again when that
     * page fails or comes back empty.
     */
    var currentPage = 1
    var accostUserId=0
    override fun getNewUserList(data: UserListBean) {
        // A result can arrive after the fragment is detached, when requireView would throw, so the
        // result is dropped.
        if (!isAdded) {
            return
        }
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh()
            //重新填充数据
            val accostedAllUser: MutableList<AccostUser> = DaoManager.getInstance().daoSession.accostUserDao.loadAll()
            // Every stored AccostUser is compared with every user on the page, and matches by id
            // are flagged. Only page 1 gets this check; later pages are added as received.
            accostedAllUser.forEach{ accostuser ->
                data.list.forEach{ user ->
                    if(accostuser.userid==user.id)
                        user.isAccosted=true
                }
            }
            mAdapter.addAllData(data.list)
        } else {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore()
            mAdapter.insertAllData(data.list)
            if (data.list.isEmpty()) {
                // For example, if page 3 comes back empty, currentPage drops to 2, so the next
                // load-more asks for page 3 again.
                currentPage--
                requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun onFail(msg: String) {
        if (!isAdded) {
            return
        }
        // Page 1 stays 1, and a failed later page is rolled back so the next try requests it
        // again.
        if (currentPage > 1) {
            currentPage--
        }
        // Both finishers get false because nothing records whether a refresh or a load-more was
        // running.
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore(false)
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        mPresenter?.getNewUserList(currentPage)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mPresenter?.getNewUserList(currentPage)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new
    }

    override fun initViews(view: View) {
        mAdapter = RecomItemAdapter()
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnRefreshLoadMoreListener(this)
        mPresenter = HomePresenter(this)
        requireView().findViewById<RecyclerView>(nightId.data_list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(nightId.data_list).adapter = mAdapter
        mAdapter.setAccostListener(this)
        // autoRefresh runs onRefresh, so the listener, presenter and adapter must be set before
        // this call for page 1 to load.
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).autoRefresh()
    }

    companion object{
        fun newInstance(): NewFragment {
            return NewFragment()
        }
    }

    override fun userAccostSuccess(toUserId: Int) {
        val i = mAdapter.getDataList().indexOfFirst { it.id == toUserId }
        // A user no longer in the list, for example after a refresh, returns here and is not
        // stored.
        if (i < 0) return
        mAdapter.getDataList()[i].isAccosted = true
        mAdapter.notifyItemChanged(i)
        // Saving the id lets later first-page loads mark this user as accosted.
        DaoManager.getInstance().daoSession.accostUserDao.insert(AccostUser().apply {
            myuserid = 0
            userid = toUserId
        })
    }

    override fun accostuserid(toUserId: Int) {
        // userAccostSuccess uses its own toUserId argument, not this field.
        accostUserId=toUserId
        mPresenter?.userAccost(toUserId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
