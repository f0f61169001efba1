/*
 * Fills a BaseAdapter with withdrawal records, one row per WithdrawRecordBean, showing the time, a
 * status label, the deducted amount and a fixed 提现 label. addAll swaps in a new list and notifies.
 * getView inflates a row only when no recycled view is given, and otherwise reuses the ViewHolder
 * stored in the view's tag.
 */
package com.quadetec.nightcore.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.WithdrawRecordBean

/**
 * Cash Out Record adapter
 */
class CashOutRecordAdapter(private var mContext: Context) : BaseAdapter() {
    private var dataList: MutableList<WithdrawRecordBean> = ArrayList()

    fun addAll(dataList: List<WithdrawRecordBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }
    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    /**
     * The position is used as the id, so an id follows the position rather than the record after
     * addAll.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View?
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.item_cashout_record, parent, false)
            holder.tv_sum = view?.findViewById(R.id.tv_sum)
            holder.tv_project = view?.findViewById(R.id.tv_project)
            holder.tv_time = view?.findViewById(R.id.tv_time)
            holder.tv_tips = view?.findViewById(R.id.tv_tips)
            view?.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val data = dataList[position]
        holder.tv_time?.text = data.createTime
        // Status 1 shows 审核中 and status 2 shows 已拒绝. Any other value, including 0, falls through
        // to 提现成功.
        holder.tv_tips?.text = if(data.status==1){
            "审核中"
        }else if(data.status==2){
            "已拒绝"
        }else{
            "提现成功"
        }
        // A minus sign is put before the raw value, so userDelta 50 shows as -50.
        holder.tv_sum?.text = "-" + data.userDelta
        holder.tv_project?.text = "提现"
        return view!!
    }

    class ViewHolder {
        var tv_sum: TextView? = null
        var tv_project: TextView? = null
        var tv_time: TextView?= null
        var tv_tips: TextView? = null
    }
}
