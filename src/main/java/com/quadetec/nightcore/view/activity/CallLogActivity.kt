/*
 * Shows the user's call records as a paged, pull-to-refresh list with a swipe-out delete button on
 * each row. init builds a CallLogPresenter and sets up the list, and the activity registers itself
 * as listener for the title bar, the swipe menu and the refresh layout. The presenter fetches
 * pages and reports back through onRefreshData, onLoadMoreData or onFail. The shared state is
 * currentPagr: refresh and initData reset it to 1, load-more raises it before the request, and the
 * callbacks step it back when a page comes back empty or fails.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.CallLogView
import com.quadetec.nightcore.mvp.Presenter.CallLogPresenter
import com.quadetec.nightcore.network.bean.CallLogBean
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.CallLogAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_calllog.*

class CallLogActivity : BaseActivity(), CallLogView, CommonTitleBar.OnTitleBarListener,
    OnItemMenuClickListener, SwipeMenuCreator, OnRefreshLoadMoreListener {


    lateinit var callLogAdapter: CallLogAdapter
    private var callLogPresenter: CallLogPresenter? = null

    // 1-based number of the most recently requested page. It is raised before the request is sent,
    // so the callbacks have to undo that step when nothing arrives.
    private var currentPagr = 1


    companion object {
        fun create(mcontext: Context): Intent {
            return Intent(mcontext, CallLogActivity::class.java)
        }
    }


    override fun onRefreshData(dataList: List<CallLogBean>) {
        smart_refresh.finishRefresh()
        callLogAdapter.addAllData(dataList)
    }

    // An empty page means the end of the list was passed. For example, if page 3 returns no rows,
    // currentPagr drops from 3 back to 2, so the next pull asks for page 3 again instead of 4.
    override fun onLoadMoreData(dataList: List<CallLogBean>) {
        smart_refresh.finishLoadMore()
        if (dataList.isEmpty()) {
            currentPagr--
        }

        callLogAdapter.insertAllData(dataList)

    }

    // Either kind of request can end here. The counter is only rolled back above 1, so it never
    // goes below the first page. Both the refresh and the load-more indicators are stopped with a
    // failure flag.
    override fun onFail(msg: String) {
        if (currentPagr > 1) currentPagr--
        smart_refresh.finishRefresh(false)
        smart_refresh.finishLoadMore(false)
        toastTopShort(msg)
    }

    // initData relies on the presenter created here. If initData ran first, its ?. call would skip
    // the request.
    override fun init() {
        callLogPresenter = CallLogPresenter(this)
        calllog_commbar.setListener(this)
        rcl_calllog.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        callLogAdapter = CallLogAdapter()
        rcl_calllog.setSwipeMenuCreator(this)
        rcl_calllog.setOnItemMenuClickListener(this)
        rcl_calllog.setAdapter(callLogAdapter)

        smart_refresh.setOnRefreshLoadMoreListener(this)

    }

    override fun layoutId(): Int {
        return R.layout.activity_calllog
    }

    override fun initData() {
        currentPagr = 1
        callLogPresenter?.getCallRecordList(currentPagr)
    }

    //点击事件
    override fun onClicked(v: View?, action: Int, extra: String?) {
        // action 2 is the title bar's back button
        if (action == 2) {
            finish()
        }
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
    }

    // The swipe list calls this for each row. A row whose adapter entry is null gets no menu. Any
    // other row gets one delete button on the right, as wide as the dp_80 dimension and as tall as
    // the row.
    override fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int) {
        val width = resources.getDimensionPixelSize(R.dimen.dp_80)
        val height = ViewGroup.LayoutParams.MATCH_PARENT

        val data: CallLogBean? = callLogAdapter.dataList[position]

        if (data == null) {

            return
        }

        val deleteItem: SwipeMenuItem = SwipeMenuItem(this)
            .setBackground(R.drawable.selector_green_delete)
            .setText("删除")
            .setTextColor(Color.WHITE)
            .setWidth(width)
            .setHeight(height)

        rightMenu.addMenuItem(deleteItem)
    }

    // A refresh always starts again from page 1 and discards any load-more progress.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPagr = 1
        callLogPresenter?.getCallRecordList(currentPagr)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPagr++
        callLogPresenter?.getCallRecordList(currentPagr)
    }

}
