/*
 * Shows chosen labels, each with a delete icon. Labels arrive either as a full replacement list or
 * one at a time appended at the end. A tap on a delete icon removes that label from dataList and
 * animates the removal, using the holder's adapter position at tap time rather than the position
 * it was bound with.
 */
package com.quadetec.nightcore.view.adapter.lable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.LabelInfo

class SeletectedLableAdapter(var mcontext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Outside code can change the list's contents; only the reference cannot be reassigned from
     * outside.
     */
    var dataList: MutableList<LabelInfo> = mutableListOf()
        private set


    fun addData(dataList: List<LabelInfo>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addData(item: LabelInfo) {
        // The old size is the new item's index; for example, three labels give index 3.
        val index = dataList.size
        dataList.add(item)
        notifyItemInserted(index)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(mcontext)
            .inflate(R.layout.item_seletected_label, parent, false)
        return SeletectedLableViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SeletectedLableViewHolder) {
            holder.showView(dataList[position], position, object : onItemListener {
                override fun onItemRemove(position: Int) {
                    // Reading adapterPosition at tap time keeps the index right after earlier
                    // removals have shifted rows. NO_POSITION comes back while the holder is being
                    // removed, and the tap is then ignored.
                    val current = holder.adapterPosition
                    if (current == RecyclerView.NO_POSITION) return
                    // Counted before removal: with five labels and a tap on index 1, count is 4,
                    // covering the rows that move up.
                    val count = dataList.size - current
                    dataList.removeAt(current)
                    notifyItemRemoved(current)
                    notifyItemRangeChanged(current, count)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

     class SeletectedLableViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
            val tv_lable_name: TextView = itemView.findViewById(R.id.tv_lable_name)
            val iv_del: ImageView = itemView.findViewById(R.id.iv_del)
        /**
         * position is passed to the listener unchanged; the adapter's own listener ignores it.
         */
        fun showView(item: LabelInfo, position: Int, itemListenre: onItemListener?) {
            tv_lable_name.text = item.labelName
            iv_del.setOnClickListener {
                itemListenre?.onItemRemove(position)
            }
        }
    }


   interface onItemListener{
        fun onItemRemove(position: Int)
    }

}
