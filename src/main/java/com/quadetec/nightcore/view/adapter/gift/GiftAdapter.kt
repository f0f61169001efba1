/*
 * Feeds a horizontal pager of gift pages. initData regroups a flat gift list into pages, and each
 * page is bound to a GiftViewHodler. That holder gets this adapter's type and listener, so a click
 * reports the gift together with the tab it came from.
 */
package com.quadetec.nightcore.view.adapter.gift

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.GiftBean
import com.quadetec.nightcore.view.Util.ListToGroupListUtil

/**
 * type is passed unchanged to every page and back through onItemSelector; when itemListener is
 * null, clicks still change the selection but report nothing.
 */
class GiftAdapter(val type:Int,val itemListener:OnGiftItemListener?):RecyclerView.Adapter<RecyclerView.ViewHolder>(){


    val dataList = mutableListOf<List<GiftBean>>()

    // Splits the gifts into pages of 8 items each
    fun initData( data : List<GiftBean>){
        // Clearing first makes each call replace the pages instead of appending to them.
        dataList.clear()
        dataList.addAll(ListToGroupListUtil.listTOList2(data,8))
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_gift, parent, false)
        GiftViewHodler.selectView
        return GiftViewHodler(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is GiftViewHodler){
               holder.showView(data,type,itemListener)
        }
    }

    override fun getItemCount(): Int {
         return dataList.size
    }


    interface OnGiftItemListener{
        fun onItemSelector(item: GiftBean,type:Int)
    }
}
