/*
 * Lists common words in one of two modes set by the constructor flag: every row is either a
 * selectable holder or a plain one whose taps go to the registered listener. Incoming lists are
 * reversed before they are stored. The select-all methods rewrite each bean's flag and then rebind
 * every row.
 */
package com.quadetec.nightcore.view.adapter.commonwords

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CommonWordBean

/***********
 * isSeletet：是否是选择框形
 */
class CommonWordsAdapter(var isSeletet : Boolean):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    val dataList = mutableListOf<CommonWordBean>()

    /**
     * Replaces the whole list with the input reversed, so [a, b, c] is stored as [c, b, a].
     */
    fun addData(data : List<CommonWordBean>){
        val list = data.reversed()
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends the reversed input after the current rows: with 3 rows and 2 new words, the insert
     * is reported at positions 3 and 4.
     */
    fun insertDataAll(data : List<CommonWordBean>){
        val size = dataList.size
        dataList.addAll(data.reversed())
        notifyItemRangeInserted(size,data.size)
    }

    fun seletetAll(){
        dataList.forEach {
            it.isSeletet = true
        }
        notifyDataSetChanged()
    }

    fun seletetAll_not(){
        dataList.forEach {
            it.isSeletet = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_commonwords,parent,false)
        // There is no getItemViewType override, so this flag alone decides the holder class for
        // every row.
        return if (isSeletet){
            CommonWordSelectorViewHolder(view)
        } else{
            CommonWordViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is CommonWordViewHolder){
            holder.showView(data)
            if (listener != null) {
                holder.item.setOnClickListener {
                    listener?.onClickItem(data)
                }
            }
        }
        if (holder is CommonWordSelectorViewHolder){
            holder.showView(data)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    private var listener: onItemClicklistener? = null

    interface onItemClicklistener {
        fun onClickItem(word : CommonWordBean)
    }

    fun setOnItemClicklistener(listener: onItemClicklistener) {
        this.listener = listener
    }
}
