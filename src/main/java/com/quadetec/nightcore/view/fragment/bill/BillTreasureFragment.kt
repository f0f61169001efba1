/*
 * Shows a paged list of coin bill entries for one month, filtered by category tabs. initViews
 * wires the seven filter tabs, the month picker and the refresh layout, sets the month to the
 * current one, creates BillPresenter and makes the first request. Every tab, month or pull-down
 * change resets currentPage to 1 and calls load, which posts the current type, month, detailType
 * and paging fields as JSON through the presenter. The presenter answers through accountdetailed,
 * which replaces or appends to dataList and refreshes the Adapter that shares that list.
 * currentPage decides both whether results replace or extend the list and which refresh animation
 * is finished.
 */
package com.quadetec.nightcore.view.fragment.bill

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.BillInterface
import com.quadetec.nightcore.mvp.Presenter.BillPresenter
import com.quadetec.nightcore.network.bean.BillDetail
import com.quadetec.nightcore.network.bean.BillDetailBean
import com.quadetec.nightcore.network.bean.BillDetailRequest
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_bill_treasure.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class BillTreasureFragment : BaseFragment() , View.OnClickListener, BillInterface, OnRefreshListener, OnLoadMoreListener{

    override fun getLayoutId(): Int {
        return R.layout.fragment_bill_treasure
    }

    /**
     * Filter codes sent as detailType. Each one matches exactly one tab in selectorItem and
     * onClick, and COINS_ALL (0) is the filter used for the first load.
     */
    var COINS_ALL = 0
    val COINS_RECHARGE = 3
    val COINS_INFO = 5
    val COINS_AUDIO = 6
    val COINS_VIDEO = 7
    val COINS_GIFT = 8
    val COINS_RED = 18

    var mePresenter: BillPresenter? = null

    /**
     * Sent unchanged as the first field of every BillDetailRequest; nothing in this class changes
     * it.
     */
    var type = 2
    var detailType = 0
    /**
     * Request month in yyyy-MM form. initViews replaces it with the current month before the first
     * load, and the picker replaces it after that.
     */
    var month = "2022-05"
    /**
     * 1-based page index. A response for page 1 replaces dataList, while a response for a higher
     * page is appended to it.
     */
    var currentPage = 1
    /**
     * Page length sent to the server. A response shorter than this is treated as the last page.
     */
    var pageSize = 15
    /**
     * The Adapter holds this same list instance, so clear and addAll here change what it shows
     * once notifyDataSetChanged is called.
     */
    var dataList = mutableListOf<BillDetailBean>()
    var mAdapter: Adapter? = null

    override fun initViews(view: View?) {
        smart_refresh.setOnRefreshListener(this)
        smart_refresh.setOnLoadMoreListener(this)
        tv_coins_all.setOnClickListener(this@BillTreasureFragment)
        tv_coins_recharge.setOnClickListener(this@BillTreasureFragment)
        tv_coins_info.setOnClickListener(this@BillTreasureFragment)
        tv_coins_audio.setOnClickListener(this@BillTreasureFragment)
        tv_coins_video.setOnClickListener(this@BillTreasureFragment)
        tv_coins_gift.setOnClickListener(this@BillTreasureFragment)
        tv_coins_red.setOnClickListener(this@BillTreasureFragment)
        tv_coins_month_layout.setOnClickListener(this@BillTreasureFragment)
        tv_coins_month.setOnClickListener(this@BillTreasureFragment)

        detailType = COINS_ALL
        selectorItem(detailType)
        val selectedDate=Calendar.getInstance()
        var monthstr = ""
        // Calendar.MONTH is zero-based, so 1 is added and single digits are padded: index 4
        // becomes 5, then "05".
        if(selectedDate[Calendar.MONTH]+1 < 10){
            monthstr = "0" + (selectedDate[Calendar.MONTH]+1)
        }else{
            monthstr = (selectedDate[Calendar.MONTH]+1).toString()
        }
        month = selectedDate[Calendar.YEAR].toString() + "-" + monthstr
        tv_coins_month.setText(month)

        data_list.layoutManager = LinearLayoutManager(context)
        mAdapter = Adapter(requireContext(),dataList)
        data_list.adapter = mAdapter

        // The presenter must exist before load runs; load calls it through a safe call, so a null
        // presenter would send nothing and raise no error.
        mePresenter = BillPresenter(this@BillTreasureFragment)
        load()
    }

    /**
     * Builds the request from the fields as they are at call time, so callers must set detailType,
     * month and currentPage before calling it.
     */
    public fun load(){
        // A short earlier page may have turned load-more off, so a fresh first page turns it back
        // on.
        if(currentPage==1){
            smart_refresh.setEnableLoadMore(true)
        }
        var bill: BillDetailRequest = BillDetailRequest(type,month,detailType,currentPage,pageSize)
        val bodyParams = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(bill)
        )
        mePresenter?.accountdetailed(bodyParams)
    }
    
    /**
     * Highlights the tab whose code equals tab with the underline drawable, the selected state and
     * a bold typeface, and clears all three on every other tab. A code that matches no tab leaves
     * all tabs plain.
     */
    fun selectorItem(tab: Int){
        val drawbleBottom = resources.getDrawable(R.mipmap.ic_task_text_bottom,null)
        // setCompoundDrawables draws with the drawable's own bounds, so without this 50x4 box the
        // underline would not appear.
        drawbleBottom.setBounds(0,0,50,4)
        tv_coins_all.setCompoundDrawables(null,null,null,(if ( tab == COINS_ALL) drawbleBottom else null))
        tv_coins_all.setSelected( tab == COINS_ALL);
        tv_coins_all.setTypeface(null, if ( tab == COINS_ALL) Typeface.BOLD else Typeface.NORMAL)
        
        tv_coins_recharge.setCompoundDrawables(null,null,null,if (tab == COINS_RECHARGE) drawbleBottom else null)
        tv_coins_recharge.setSelected(tab == COINS_RECHARGE)
        tv_coins_recharge.setTypeface(null, if ( tab == COINS_RECHARGE ) Typeface.BOLD else Typeface.NORMAL)
        
        tv_coins_info.setCompoundDrawables(null,null,null,if (tab == COINS_INFO) drawbleBottom else null)
        tv_coins_info.setSelected(tab == COINS_INFO)
        tv_coins_info.setTypeface(null, if ( tab == COINS_INFO ) Typeface.BOLD else Typeface.NORMAL)

        tv_coins_audio.setCompoundDrawables(null,null,null,if (tab == COINS_AUDIO) drawbleBottom else null)
        tv_coins_audio.setSelected(tab == COINS_AUDIO)
        tv_coins_audio.setTypeface(null, if ( tab == COINS_AUDIO ) Typeface.BOLD else Typeface.NORMAL)

        tv_coins_video.setCompoundDrawables(null,null,null,if (tab == COINS_VIDEO) drawbleBottom else null)
        tv_coins_video.setSelected(tab == COINS_VIDEO)
        tv_coins_video.setTypeface(null, if ( tab == COINS_VIDEO ) Typeface.BOLD else Typeface.NORMAL)
        
        tv_coins_gift.setCompoundDrawables(null,null,null,if (tab == COINS_GIFT) drawbleBottom else null)
        tv_coins_gift.setSelected(tab == COINS_GIFT)
        tv_coins_gift.setTypeface(null, if ( tab == COINS_GIFT ) Typeface.BOLD else Typeface.NORMAL)
        
        tv_coins_red.setCompoundDrawables(null,null,null,if (tab == COINS_RED) drawbleBottom else null)
        tv_coins_red.setSelected(tab == COINS_RED)
        tv_coins_red.setTypeface(null, if ( tab == COINS_RED ) Typeface.BOLD else Typeface.NORMAL)
        
    }

    /**
     * Each tab sets its filter, restyles the tabs, restarts at page 1 and reloads. Both month
     * views open the same picker. A null view makes v!! throw.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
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
            R.id.tv_coins_month-> {
                selectDate()
            }
            R.id.tv_coins_month_layout ->{
                selectDate()
            }
        }
    }

    /**
     * Callback from the presenter. The matching animation is finished before the status check, so
     * the spinner stops even when the status is not 200.
     */
    override fun accountdetailed(data: BillDetail) {
        if(currentPage==1){
            smart_refresh.finishRefresh()
        }else{
            smart_refresh.finishLoadMore()
        }
        if(data.status == 200){
            if(currentPage==1){
                dataList.clear()
            }
            // With pageSize 15, a page of 15 items keeps load-more enabled, while a page of 9
            // disables it until a later refresh of page 1.
            if(data.data.size<pageSize){
                smart_refresh.setEnableLoadMore(false)
            }else{
                smart_refresh.setEnableLoadMore(true)
            }
            dataList.addAll(data.data)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Inner class, so it can read the fragment's resources. Its row count always follows the
     * shared data list.
     */
    inner class Adapter(var context: Context,var data: MutableList<BillDetailBean>): RecyclerView.Adapter<Adapter.ViewHolder>(){

        inner class ViewHolder(v: View): RecyclerView.ViewHolder(v){
            val item_bill_coins_title = itemView.findViewById<TextView>(R.id.item_bill_coins_title)
            val item_bill_coins_time = itemView.findViewById<TextView>(R.id.item_bill_coins_time)
            val item_bill_coins_num = itemView.findViewById<TextView>(R.id.item_bill_coins_num)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.item_bill_coins, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var item = data[position]
            // A sendOrReceive of 0 is shown in red with a minus sign, and any other value in green
            // with a plus sign. For example, num 30 with 0 shows "-30".
            if(item.sendOrReceive == 0){
                holder.item_bill_coins_num.setTextColor(resources.getColor(R.color.col_e92c2c))
                holder.item_bill_coins_num.setText("-"+item.num)
            }else{
                holder.item_bill_coins_num.setTextColor(resources.getColor(R.color.col_4fd221))
                holder.item_bill_coins_num.setText("+"+item.num)
            }

            holder.item_bill_coins_title.setText(item.title)
            holder.item_bill_coins_time.setText(item.showTime)
        }

        override fun getItemCount(): Int {
            return data.size
        }

    }
    /**
     * Opens a month picker. On confirm, the chosen date is formatted as yyyy-MM, shown in the
     * header, and the list restarts at page 1 and reloads.
     */
    fun selectDate(){
        //时间选择器
        val pvTime: TimePickerView
        val selectedDate=Calendar.getInstance()
        // only year and month are shown
        val AllStaff = BooleanArray(6)
        AllStaff[0] = true
        AllStaff[1] = true
        AllStaff[2] = false
        AllStaff[3] = false
        AllStaff[4] = false
        AllStaff[5] = false
        // Tapping outside the picker does not dismiss it, and its wheels wrap around. The listener
        // runs only on confirm, so cancelling leaves month unchanged.
        pvTime = TimePickerBuilder(activity,
            OnTimeSelectListener { date, v ->
                //选中事件回调
                month = SimpleDateFormat("yyyy-MM").format(date)
                tv_coins_month.setText(month)
                currentPage = 1
                load()
            })
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(16)
            .setTitleSize(16)
            .setTitleText("选择月份")
            .setType(AllStaff)
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setTitleColor(Color.BLACK)
            .isCenterLabel(false)
            .build()
        pvTime.show()

    }

    /**
     * Pull-down restarts at page 1, so the response replaces the list and finishes the refresh
     * animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        load()
    }

    /**
     * The page is advanced before load, so accountdetailed treats the response as a later page: it
     * appends the rows and finishes the load-more animation.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
