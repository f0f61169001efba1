/*
 * Holds picture groups for a RecyclerView and hands each group to one of the two holders.
 * addAllData replaces the groups and redraws. getItemViewType picks the holder kind, and
 * onBindViewHolder passes the holder its group, the whole group list and the row position for
 * preview indexing.
 */
package com.quadetec.nightcore.view.adapter.dynamic_image

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.PostPic
import com.quadetec.nightcore.view.Util.ListToGroupListUtil

class DynamicImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataList: MutableList<List<PostPic>> = ArrayList()
    fun addAllData(dataList: List<PostPic>) {
        // Clearing first makes each call replace rather than append. The grouping comes from
        // ListToGroupListUtil.listTOList2 with 3, and notifyDataSetChanged redraws every row.
        this.dataList.clear()
        val list = ListToGroupListUtil.listTOList2(dataList, 3)
        this.dataList.addAll(list)
        notifyDataSetChanged()
    }

    val IMAGE_2: Int = 2
    val IMAGE_3: Int = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than IMAGE_2 gets the three-slot layout.
        if (viewType == IMAGE_2) {
            val layoutView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_dynamic_image2, parent, false
            )
            return DynamicImage2ViewHolder(layoutView)
        }
        val layoutView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_dynamic_image3, parent, false
        )
        return DynamicImage3ViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DynamicImage2ViewHolder) {
            holder.showView(dataList[position],dataList, position);
        }
        if (holder is DynamicImage3ViewHolder) {
            holder.showView(dataList[position],dataList, position);
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first group is checked, so every row uses the same holder kind. A first group
        // of size 2 makes all rows two-slot, and size 3 makes them three-slot.
        return if (dataList.get(0).size < 3) {
            IMAGE_2
        } else {
            IMAGE_3
        }
    }
}
