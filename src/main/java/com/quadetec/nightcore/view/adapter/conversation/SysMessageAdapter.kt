/*
 * Shows system messages as an append-only list, and each row is bound by a system message holder.
 */
package com.quadetec.nightcore.view.adapter.conversation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R

import io.rong.imlib.model.Message

class SysMessageAdapter :RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private val dataList: MutableList<Message> = mutableListOf()

    /**
     * The parameter shadows the field, hence this.dataList. With 5 rows and 3 new messages,
     * positions 5 to 7 are reported as inserted and then as changed (start 5, count 3).
     */
    fun insertAllData(dataList: List<Message>) {
        val oldIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldIndex,dataList.size)
        notifyItemRangeChanged(oldIndex,this.dataList.size-oldIndex)
    }

    /**
     * Exposes the live backing list rather than a copy.
     */
    val data  : MutableList<Message>
        get() = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viwe = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sys_message, parent, false)

        val sysMessageViewHolder = SysMessageViewHolder(viwe)
        return sysMessageViewHolder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is SysMessageViewHolder){
            holder.showView(data)
        }
    }

}
