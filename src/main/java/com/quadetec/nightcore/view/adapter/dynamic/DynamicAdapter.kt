/*
 * Feeds a RecyclerView with DynamicInfo rows, each inflated from item_dynamic and filled by
 * DynamicViewHolder.show. Callers either replace the whole list with addData or append a page with
 * addInsert. The isUser flag and the click listener are passed unchanged to every row at bind
 * time.
 */
package com.quadetec.nightcore.view.adapter.dynamic

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.DynamicInfo

class DynamicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dataList: MutableList<DynamicInfo> = ArrayList()
    private var onitemListener: OnItemClickListener? = null
    var isUser = false

    /**
     * Replaces all rows and redraws the whole list; an empty input clears it.
     */
    fun addData(dataList: List<DynamicInfo>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current last row and notifies only that range, e.g. 10 rows plus 5 new
     * ones gives notifyItemRangeInserted(10, 5); an empty input is skipped so no zero-length range
     * is sent.
     */
    fun addInsert(dataList: List<DynamicInfo>) {
        if (dataList.isNotEmpty()) {
            val start = this.dataList.size
            this.dataList.addAll(dataList)
            notifyItemRangeInserted(start, dataList.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dynamic, parent, false)
        return DynamicViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList[position]
        if (holder is DynamicViewHolder) {
            holder.show(itemData, isUser, position, onitemListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setItemClickListener(onitemListener: OnItemClickListener) {
        this.onitemListener = onitemListener
    }

    interface OnItemClickListener {
        /**
         * 评论
         */
        fun comment(data: DynamicInfo, position: Int)

        /**
         * 更多
         */
        fun menu(data: DynamicInfo)

        /**
         * 点赞
         */
        fun praise(data: DynamicInfo)

        /**
         * 删除
         */
        fun delete(data: DynamicInfo, position: Int)
    }


}
