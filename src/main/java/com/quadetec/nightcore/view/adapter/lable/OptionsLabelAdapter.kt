/*
 * Shows label names in a list. Tapping a row passes that row's LabelInfo to the listener set
 * through setOnClickLickListener. addData replaces the whole list and redraws every row.
 */
package com.quadetec.nightcore.view.adapter.lable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.LabelInfo

class OptionsLabelAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList: MutableList<LabelInfo> = mutableListOf()
    /**
     * Read only inside click handlers, so binding works without it. A tap before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: OnItemClickListener
    fun addData(dataList: List<LabelInfo>) {
        // Clearing first makes repeated calls replace rather than append, and an empty list
        // empties the view.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_optional_label, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = dataList[position]
            holder.optionalItem.text = item.labelName
            holder.optionalItem.setOnClickListener {
                itemClickListener.onAddItem(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    interface OnItemClickListener {
        fun onAddItem(item: LabelInfo)
    }

    fun setOnClickLickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * The !! throws NullPointerException if a null view is passed.
     */
    class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        val optionalItem: TextView = itemView.findViewById(R.id.optionalItem)
    }
}
