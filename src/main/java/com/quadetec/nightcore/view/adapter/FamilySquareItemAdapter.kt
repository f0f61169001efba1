/*
 * Binds a RecyclerView whose row count comes from the given list of FamilySquareBean, with each
 * row inflated from item_family_square_list. Binding a row does not read the bean at its position.
 * Instead, each bind builds the same five tag strings, hands them to a new FamilySquareTagAdapter
 * on the row's TagFlowLayout, and loads one fixed image address into the round image with Glide.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.FamilySquareBean
import com.quadetec.nightcore.view.Util.view.TagFlowLayout
import org.raphets.roundimageview.RoundImageView

class FamilySquareItemAdapter(var context: Context, var data: List<FamilySquareBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Inflates with the adapter's own context rather than the parent's. Passing false for
     * attachToRoot leaves attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(this.context).inflate(R.layout.item_family_square_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val dataTagList = mutableListOf<String>()
            dataTagList.add("Lv.7")
            dataTagList.add("83人")
            dataTagList.add("57%女")
            dataTagList.add("19%江苏")
            dataTagList.add("100%90后")

            // A new tag adapter is created on every bind, including when a recycled holder is
            // rebound.
            var mStringTagAdapter = FamilySquareTagAdapter(context, dataTagList)
            holder.flow_layout.setAdapter(mStringTagAdapter)
            Glide.with(context).load("https://img0.baidu.com/it/u=3595503182,726903114&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=724").into(holder.family_img)

        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var flow_layout: TagFlowLayout = itemView!!.findViewById(R.id.flow_layout)
        var family_img: RoundImageView = itemView.findViewById(R.id.family_img)

    }
}
