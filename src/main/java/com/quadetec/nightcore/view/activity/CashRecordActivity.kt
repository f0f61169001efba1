/*
 * Shows the user's withdrawal records in a list with pull-to-refresh and paged load-more, fetched
 * through CashOutCenterPresenter. count stays -1 until the first response, so refresh loads page 1
 * only once. index holds the next page to request, and load-more stops when the loaded pages reach
 * the reported total.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.CashRecordView
import com.quadetec.nightcore.mvp.Presenter.CashOutCenterPresenter
import com.quadetec.nightcore.network.bean.WithdrawRecordBodyBean
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.CashOutRecordAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_cashout_record.*

class CashRecordActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, CashRecordView,
    OnRefreshLoadMoreListener {
    val pageSize = 10
    // -1 means no response has arrived yet; after that it holds the server's total record count.
    var count: Int = -1
    // The next page number to request; it advances only when a page comes back non-empty.
    var index = 1
    var cashOutRecordAdapter: CashOutRecordAdapter? = null
    override fun cashRecord(data: WithdrawRecordBodyBean) {
        cashrecord_refresh.finishRefresh()
        cashrecord_refresh.finishLoadMore()
        count = data.total
        //记录倒序排列
        val dataList = data.list.reversed()
        if (!dataList.isNullOrEmpty()) {
            ++index
            cashOutRecordAdapter?.addAll(dataList)
        }
    }


    var cashOutCenterPresenter: CashOutCenterPresenter? = null
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //下拉刷新，第一次进入界面，页码为第一页
        if (count == -1) {
            // autoRefresh in initData lands here, so the first page is fetched once; later pulls
            // just end the refresh animation.
            cashOutCenterPresenter?.getCashRecord(1, pageSize)
        } else {
            refreshLayout.finishRefresh()
        }
    }

    override fun onFail(msg: String) {
        // Passing false ends both animations in the failed state, so a later pull or load-more can
        // try again.
        cashrecord_refresh.finishRefresh(false)
        cashrecord_refresh.finishLoadMore(false)
        toastShort(msg)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more stops once the loaded pages cover the reported total.
        if (count != -1 && (index - 1) * pageSize >= count) {
            refreshLayout.finishLoadMore()
            toastShort("没有记录了")
            return
        }
        cashOutCenterPresenter?.getCashRecord(index, pageSize)
    }

    override fun init() {
        cashOutCenterPresenter =
            CashOutCenterPresenter(this)
        record_commbar.setListener(this)
        cashrecord_refresh.setOnRefreshLoadMoreListener(this)
        cashOutRecordAdapter = CashOutRecordAdapter(this)
        lv_record.adapter = cashOutRecordAdapter
    }

    override fun layoutId(): Int {
        return R.layout.activity_cashout_record
    }

    override fun initData() {
        cashrecord_refresh.autoRefresh()
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            finish()
        }
    }

    companion object {
        fun createIntent(mContext: Context): Intent {
            var mIntent = Intent(mContext, CashRecordActivity::class.java)
            return mIntent
        }
    }

}
