/*
 * Shows a paged grid of gift records inside a pull-to-refresh layout, for either the signed-in
 * user or another user whose id arrives in the intent. Refresh and load-more callbacks ask
 * GiftPresenter for a page. The presenter answers through refreshData, loadData or onFail, which
 * stop the layout's spinners and keep currentPage in step with what was actually loaded. initData
 * triggers autoRefresh, so the first page comes through the same onRefresh path as a manual pull.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.UserGiftView
import com.quadetec.nightcore.mvp.Presenter.GiftPresenter
import com.quadetec.nightcore.network.bean.GiftBean
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.UserGiftShowAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_usergift.*

class UserGiftShowActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, UserGiftView,
    OnRefreshListener, OnLoadMoreListener {
    lateinit var giftAdapter: UserGiftShowAdapter

    var giftPresenter: GiftPresenter? = null
    var dataList: MutableList<GiftBean> = ArrayList()
    // This is a 1-based page index sent to the presenter: it moves forward before a load-more
    // request and is rolled back when that request returns nothing or fails.
    var currentPage = 1
    val pageSize = 16
    // A value of -1 selects the signed-in user's own gifts; any other value is passed to
    // getOtherUserGift.
    var from_userId = -1

    override fun refreshData(dataList: List<UserGiftInfoBean>) {
        smar_usergift.finishRefresh()

        giftAdapter.addData(dataList.toMutableList())
    }


    override fun loadData(dataList: List<UserGiftInfoBean>) {
        smar_usergift.finishLoadMore()
        if (dataList.isEmpty()) {
            // An empty page undoes the increment from onLoadMore, so the next load-more asks for
            // the same page again: if page 3 comes back empty, currentPage returns to 2 and the
            // next pull requests 3 again.
            currentPage--

        }
        giftAdapter.insertData(dataList.toMutableList())
    }

    override fun onFail(msg: String) {
        // A failed load-more rolls back its page increment; a refresh always leaves page 1.
        if (currentPage > 1) {
            currentPage--
        }
        // Both spinners are stopped with false because onFail receives no hint of which request
        // failed.
        smar_usergift.finishRefresh(false)
        smar_usergift.finishLoadMore(false)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        if (from_userId == -1) {
            giftPresenter?.getUserGift(currentPage, pageSize)
        } else {
            giftPresenter?.getOtherUserGift(from_userId, currentPage, pageSize)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        if (from_userId == -1) {
            giftPresenter?.getUserGift(currentPage, pageSize)
        } else {
            giftPresenter?.getOtherUserGift(from_userId, currentPage, pageSize)
        }
    }


    override fun init() {
        giftPresenter = GiftPresenter(this)
        comm_commbar.setListener(this)
        giftAdapter = UserGiftShowAdapter(this)
        gv_usergift.adapter = giftAdapter
        var userinfo: UserInfoBean?
        from_userId = intent.getIntExtra("from_userId", -1)
        // Without a from_userId, the title follows the cached user's gender: 0 shows the
        // received-gifts title and any other value the sent-gifts title. A missing cache entry
        // leaves the title as laid out.
        if (from_userId == -1) {
            userinfo = LocalCacheManager.getInstance().userinfo
            if (userinfo != null) {
                comm_commbar.centerTextView.text =
                    if (userinfo!!.gender == 0) "收到的礼物" else "送出的礼物"
            }
        } else {
            // For another user, the gender comes from the from_userGender extra and defaults to
            // -1, which gives the sent-gifts title.
            var sex = intent.getIntExtra("from_userGender", -1)
            comm_commbar.centerTextView.text = if (sex == 0) "收到的礼物" else "送出的礼物"

        }
        smar_usergift.setOnRefreshListener(this)
        smar_usergift.setOnLoadMoreListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_usergift
    }

    override fun initData() {
        smar_usergift.autoRefresh()
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            finish()
        }
    }


    companion object {
        /**
         * This opens the signed-in user's own gifts, since no from_userId extra is set.
         */
        fun createItent(mcontext: Context):Intent{
            return Intent(mcontext,UserGiftShowActivity::class.java)
        }
        fun createItent(mcontext: Context, toUserId: Int, userGender: Int): Intent {
            var intent = Intent(mcontext, UserGiftShowActivity::class.java)
            intent.putExtra("from_userId", toUserId)
            intent.putExtra("from_userGender", userGender)

            return intent
        }
    }
}
