/*
 * Shows one common word with a visible selection toggle, keeping the chosen state on the bean so
 * that the adapter's list carries the user's choices.
 */
package com.quadetec.nightcore.view.adapter.commonwords

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CommonWordBean

class CommonWordSelectorViewHolder(var item:View):RecyclerView.ViewHolder(item){
    val iv_select = item.findViewById<ImageView>(R.id.iv_select)
    val tv_content = item.findViewById<TextView>(R.id.tv_content)

    fun showView(data : CommonWordBean){
        iv_select.visibility = View.VISIBLE
        iv_select.isSelected = data.isSeletet
        tv_content.text = data.content


        // Tapping flips the icon and writes the new state back to the bean, so a later rebind
        // restores it.
        iv_select.setOnClickListener {
            iv_select.isSelected = !iv_select.isSelected
            data.isSeletet = iv_select.isSelected
        }


    }
}
