/*
 * Shows a paged list of bill entries for one month and one detail category, with a row of category
 * tabs, a month picker, pull-to-refresh and load-more. Every trigger (tab click, month pick,
 * refresh, load more) sets currentPage and then calls load(), which sends a JSON BillDetailRequest
 * through BillPresenter. The response comes back through accountdetailed, which ends the refresh
 * or load-more indicator, replaces or appends to dataList and switches load-more on or off.
 * dataList is the same list the inner Adapter holds, so it is changed in place and never
 * reassigned. initViews must run first, because it creates the presenter and the adapter.
 */
package com.quadetec.nightcore.view.fragment.bill

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.BillInterface
import com.quadetec.nightcore.mvp.Presenter.BillPresenter
import com.quadetec.nightcore.network.bean.BillDetail
import com.quadetec.nightcore.network.bean.BillDetailBean
import com.quadetec.nightcore.network.bean.BillDetailRequest
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class BillCoinsFragment : BaseFragment(), View.OnClickListener, BillInterface,
    OnRefreshListener, OnLoadMoreListener {
    /**
     * Detail type codes sent as detailType in the request; each one matches exactly one tab in
     * onClick and selectorItem, and 0 stands for all entries.
     */
    private var COINS_ALL = 0 //全部
    private val COINS_RECHARGE = 3 //充值
    private val COINS_INFO = 5 //动态
    private val COINS_AUDIO = 6 //音频
    private val COINS_VIDEO = 7 //视频
    private val COINS_GIFT = 8 //礼物
    private val COINS_RED = 18 //红包

    /**
     * Code of the selected tab; it drives both the tab highlight and the request filter.
     */
    private var detailType = 0 //账单类型

    /**
     * Sent unchanged as the first field of every request.
     */
    var type = 1 //余额类型
    /**
     * The initial value is replaced in initViews with the current month, and later by the month
     * picker.
     */
    var month = "2022-05" //月份，格式 yyyy-MM
    /**
     * One-based page index; page 1 replaces the list, while any higher page appends to it.
     */
    var currentPage = 1
    /**
     * Also the last-page test: a response with fewer items than this turns load-more off.
     */
    var pageSize = 15


    override fun getLayoutId(): Int = R.layout.fragment_bill_coins

    private var mePresenter: BillPresenter? = null
    private var mAdapter: Adapter? = null
    /**
     * The adapter keeps this exact instance, so clear and addAll followed by notifyDataSetChanged
     * refresh the screen; assigning a new list here would leave the adapter showing the old one.
     */
    private var dataList: MutableList<BillDetailBean> = mutableListOf()

    /**
     * Wires the listeners, highlights the all tab, sets the month label, attaches the adapter and
     * creates the presenter before the first load, because load does nothing while mePresenter is
     * null.
     */
    override fun initViews(view: View) {
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh)
            .setOnLoadMoreListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_all).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_recharge).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_info).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_audio).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_video).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_gift).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_red).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(nightId.tv_coins_month_layout)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_coins_month).setOnClickListener(this)

        detailType = COINS_ALL
        selectorItem(detailType)

        // Calendar.MONTH is zero-based, so 1 is added and single digits are padded: a MONTH of 4
        // becomes 5, then "05", giving "<year>-05" in the same yyyy-MM form the picker produces.
        val selectedDate = Calendar.getInstance()
        var monthstr = ""
        if (selectedDate.get(Calendar.MONTH) + 1 < 10) {
            monthstr = "0" + (selectedDate.get(Calendar.MONTH) + 1)
        } else {
            monthstr = (selectedDate.get(Calendar.MONTH) + 1).toString()
        }
        month = "${selectedDate.get(Calendar.YEAR)}-${monthstr}"
        requireView().findViewById<TextView>(nightId.tv_coins_month).text = month

        requireView().findViewById<RecyclerView>(nightId.data_list).layoutManager =
            LinearLayoutManager(context)
        mAdapter = Adapter(requireContext(), dataList)
        requireView().findViewById<RecyclerView>(nightId.data_list).adapter = mAdapter

        mePresenter = BillPresenter(this)
        load()

    }

    /**
     * Builds the request from the current type, month, detailType, page and page size; the result
     * arrives through accountdetailed.
     */
    fun load() {
        // A short page can have switched load-more off earlier, so a fresh first page switches it
        // back on.
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh)
                .setEnableLoadMore(true)
        }
        val json =
            BillDetailRequest(type, month, detailType, currentPage, pageSize)
        // The request object is serialised with Gson and sent as a JSON body.
        val body: RequestBody =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                Gson().toJson(json))
        mePresenter?.accountdetailed(body)
    }

    /**
     * Updates all seven tabs at once. Only the tab whose code equals tab gets the underline, the
     * selected state and bold text; every other tab is reset. A code that matches no tab leaves
     * them all unselected.
     */
    fun selectorItem(tab: Int) {

        val drawbleBottom =
            resources.getDrawable(R.mipmap.ic_task_text_bottom, null)
        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size, so without these bounds the underline would not show; it is 50 by 4 pixels.
        drawbleBottom.setBounds(0, 0, 50, 4)

        requireView().findViewById<TextView>(nightId.tv_coins_all).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_ALL) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_all).isSelected = tab == COINS_ALL
        requireView().findViewById<TextView>(nightId.tv_coins_all)
            .setTypeface(null, if (tab == COINS_ALL) Typeface.BOLD else Typeface.NORMAL)

        requireView().findViewById<TextView>(nightId.tv_coins_recharge).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_RECHARGE) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_recharge).isSelected =
            tab == COINS_RECHARGE
        requireView().findViewById<TextView>(nightId.tv_coins_recharge)
            .setTypeface(null, if (tab == COINS_RECHARGE) Typeface.BOLD else Typeface.NORMAL)

        requireView().findViewById<TextView>(nightId.tv_coins_info).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_INFO) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_info).isSelected = tab == COINS_INFO
        requireView().findViewById<TextView>(nightId.tv_coins_info)
            .setTypeface(null, if (tab == COINS_INFO) Typeface.BOLD else Typeface.NORMAL)

        requireView().findViewById<TextView>(nightId.tv_coins_audio).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_AUDIO) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_audio).isSelected = tab == COINS_AUDIO
        requireView().findViewById<TextView>(nightId.tv_coins_audio)
            .setTypeface(null, if (tab == COINS_AUDIO) Typeface.BOLD else Typeface.NORMAL)

        requireView().findViewById<TextView>(nightId.tv_coins_video).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_VIDEO) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_video).isSelected = tab == COINS_VIDEO
        requireView().findViewById<TextView>(nightId.tv_coins_video)
            .setTypeface(null, if (tab == COINS_VIDEO) Typeface.BOLD else Typeface.NORMAL)

        requireView().findViewById<TextView>(nightId.tv_coins_gift).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_GIFT) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_gift).isSelected = tab == COINS_GIFT
        requireView().findViewById<TextView>(nightId.tv_coins_gift)
            .setTypeface(null, if (tab == COINS_GIFT) Typeface.BOLD else Typeface.NORMAL)

        requireView().findViewById<TextView>(nightId.tv_coins_red).setCompoundDrawables(
            null,
            null,
            null,
            if (tab == COINS_RED) drawbleBottom else null
        )
        requireView().findViewById<TextView>(nightId.tv_coins_red).isSelected = tab == COINS_RED
        requireView().findViewById<TextView>(nightId.tv_coins_red)
            .setTypeface(null, if (tab == COINS_RED) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Each category tab stores its code, moves the highlight, goes back to page 1 and reloads, so
     * switching filters always replaces the list. Both month views open the same picker.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.tv_coins_all -> {
                detailType = COINS_ALL
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_recharge -> {
                detailType = COINS_RECHARGE
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_info -> {
                detailType = COINS_INFO
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_audio -> {
                detailType = COINS_AUDIO
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_video -> {
                detailType = COINS_VIDEO
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_gift -> {
                detailType = COINS_GIFT
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_red -> {
                detailType = COINS_RED
                selectorItem(detailType)
                currentPage = 1
                load()
            }

            R.id.tv_coins_month_layout -> {
                selectDate()
            }

            R.id.tv_coins_month -> {
                selectDate()
            }
        }
    }

    /**
     * Called with the presenter's result. The indicator that gets finished depends on whether page
     * 1 (refresh) or a later page (load more) was requested.
     */
    override fun accountdetailed(data: BillDetail) {
        if(currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh()
        } else {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore()
        }
        // For example, with pageSize 15, a reply of 9 items is appended and load-more is turned
        // off, while a reply of 15 keeps it on.
        if (data.status == 200) {
            if(currentPage == 1){
                dataList.clear()
            }
            if(data.data.size < pageSize){
                requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setEnableLoadMore(true)
            }
            dataList.addAll(data.data)
            mAdapter?.notifyDataSetChanged()
        } else if (currentPage > 1) {
            currentPage = currentPage - 1
        }
    }

    /**
     * Opens a picker that shows only year and month columns. Confirming formats the chosen date as
     * yyyy-MM, shows it in the label and reloads from page 1. Cancelling changes nothing, and
     * tapping outside does not close the picker.
     */
    fun selectDate() {
        val selectedDate = Calendar.getInstance()
        val pvTime: BasePickerView = TimePickerBuilder(activity,
            OnTimeSelectListener { date: Date?, v: View? ->
                month = SimpleDateFormat("yyyy-MM").format(date)
                requireView().findViewById<TextView>(nightId.tv_coins_month).text = month
                currentPage = 1
                load()

            })
            .setCancelText("取消") //设置取消按钮文字
            .setSubmitText("确定") //设置确定按钮文字
            .setContentTextSize(16) //滚轮文字大小
            .setTitleSize(16) //标题文字大小
            .setTitleText("选择月份") //标题文字
            .setType(booleanArrayOf(
                true,
                true,
                false,
                false,
                false,
                false
            )) //年月日时分秒的显示与否
            .setOutSideCancelable(false)
            .isCyclic(true) //是否循环滚动
            .setTitleColor(Color.BLACK) //标题文字颜色
            .isCenterLabel(false)
            .build()
        // The dialog is built fresh on every call and shown at once.
        pvTime.show()
    }

    /**
     * A pull-to-refresh always restarts from page 1, so accountdetailed clears the list before
     * adding items.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        load()
    }

    /**
     * The page is advanced before the request; accountdetailed steps it back if the response
     * status is not 200.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage = currentPage + 1
        load()
    }

    /**
     * Reads straight from the list it was given, which is dataList, so its item count follows
     * every in-place change once it is notified.
     */
    inner class Adapter(var context: Context, var data: List<BillDetailBean>) :
        RecyclerView.Adapter<Adapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Adapter.ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_bill_coins, parent, false)
            )
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var item_bill_coins_title: TextView = itemView.findViewById(R.id.item_bill_coins_title)
            var item_bill_coins_time: TextView = itemView.findViewById(R.id.item_bill_coins_time)
            var item_bill_coins_num: TextView = itemView.findViewById(R.id.item_bill_coins_num)

        }

        /**
         * A sendOrReceive of 0 is shown in red with a minus sign; any other value is shown in
         * green with a plus sign. num is appended as it is, so it should carry no sign of its own.
         */
        override fun onBindViewHolder(holder: Adapter.ViewHolder, position: Int) {
            var data: BillDetailBean = data.get(position)
            if (data.sendOrReceive == 0) {
                holder.item_bill_coins_num.setTextColor(resources.getColor(R.color.col_e92c2c))
                holder.item_bill_coins_num.text = "-" + data.num

            } else {
                holder.item_bill_coins_num.setTextColor(resources.getColor(R.color.col_4fd221))
                holder.item_bill_coins_num.text = "+" + data.num
            }
            holder.item_bill_coins_title.text = data.title
            holder.item_bill_coins_time.text = data.showTime
        }

        override fun getItemCount(): Int {
            return data.size
        }

    }

    /**
     * Only defers to the base class; views are looked up with requireView each time, so there are
     * no view references here to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
