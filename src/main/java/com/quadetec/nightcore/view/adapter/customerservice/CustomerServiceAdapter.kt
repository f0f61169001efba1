/*
 * Drives a customer service chat list of CustomerServiceMessageBean items, where each item's type
 * field picks the row: 1 is a right-side row, 2 a left-side text row, 4 a left AI row with a grid
 * of problems, and any other value falls back to the left layout. addAllData replaces the list,
 * insertAllData prepends older items and insertData appends new ones. Taps on an AI problem reach
 * the OnClickItemListener set through setItemListener, with the tapped problem's type; the
 * constructor's Context is passed only to AI rows.
 */
package com.quadetec.nightcore.view.adapter.customerservice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean
import com.quadetec.nightcore.view.adapter.customerservice.vieholder.CustomerServiceLeftViewHolder
import com.quadetec.nightcore.view.adapter.customerservice.vieholder.CustomerServiceLeft_AI_ViewHolder
import com.quadetec.nightcore.view.adapter.customerservice.vieholder.CustomerServiceRightViewHolder

import java.util.ArrayList

class CustomerServiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values must equal the type stored on each bean, since getItemViewType returns that
     * field unchanged.
     */
    private val LEFT = 2
    private val LEFT_AI = 4
    private val RIGHT = 1
    private var dataList: MutableList<CustomerServiceMessageBean> = ArrayList()
    private var itemListener: OnClickItemListener? = null
    fun setItemListener(listener: OnClickItemListener?) { itemListener = listener }

    private val mContext: Context

    constructor(mContext: Context) {
        this.mContext = mContext
    }

    fun getDataListSize(): Int {
        return dataList.size
    }

    fun getData() : MutableList<CustomerServiceMessageBean>{
        return dataList
    }

    fun addAllData(dataList: MutableList<CustomerServiceMessageBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun insertAllData(dataList: MutableList<CustomerServiceMessageBean>) {
        if (dataList.isNotEmpty()) {
            // Prepends in the given order: with 10 rows and 4 older ones, the new items take rows
            // 0 to 3 and the old rows shift to 4 to 13. An empty list is skipped without
            // notifying.
            this.dataList.addAll(0, dataList)
            notifyItemRangeInserted(0, dataList.size)
        }
    }
    fun insertData(data: CustomerServiceMessageBean){
        this.dataList.add(data)
        // The size check always holds after the add; the new item is reported at the last index.
        if (this.dataList.size>0){
            notifyItemInserted(this.dataList.size-1)
        }

    }

    fun insertData(dataList: MutableList<CustomerServiceMessageBean>) {
        // Appends a batch: with 6 rows and 2 new ones, rows 6 and 7 are reported inserted.
        val oldeIndex: Int = this.dataList.size
        this.dataList.addAll(dataList)
        if (dataList.isNotEmpty()) {
            notifyItemRangeInserted( oldeIndex, dataList.size)
        }
    }

    fun lastMessage(): CustomerServiceMessageBean? {
        // Returns null on an empty list instead of throwing.
        if (this.dataList.size ==0) return null
        return this.dataList.get(this.dataList.size -1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView: View
        if (viewType == LEFT) {
            layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_customerservice_left, parent, false)
            return CustomerServiceLeftViewHolder(layoutView)
        } else  if (viewType ==LEFT_AI){
            layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_customer_ai_problem, parent, false)
            return CustomerServiceLeft_AI_ViewHolder(layoutView)
        }  else if (viewType == RIGHT) {
            layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_customerservice_right, parent, false)
            return CustomerServiceRightViewHolder(layoutView)
        }
        // Reached for any type other than 1, 2 or 4, for example 0 or 3.
        layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_customerservice_left, parent, false)
        return CustomerServiceLeftViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is CustomerServiceLeftViewHolder) {
            holder.showView(data)
        } else if (holder is CustomerServiceRightViewHolder) {
            holder.showView(data)
        } else if (holder is CustomerServiceLeft_AI_ViewHolder){
            // Only the AI holder gets the Context and the listener; the other holders take just
            // the bean.
            holder.showView(data, mContext ,itemListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * onClickItem receives the type of the AiRobotProblemBean the user tapped.
     */
    public interface OnClickItemListener{
        fun onClickItem(type :Int)
    }

}
