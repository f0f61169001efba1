/*
 * Binds one common word as plain text and hides the selection icon that the shared row layout also
 * contains, for the adapter's non-selecting mode.
 */
package com.quadetec.nightcore.view.adapter.commonwords

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CommonWordBean

class CommonWordViewHolder(var item:View):RecyclerView.ViewHolder(item){
    var iv_select = item.findViewById<ImageView>(R.id.iv_select)
    var tv_content = item.findViewById<TextView>(R.id.tv_content)

    fun showView(data : CommonWordBean){
        iv_select.visibility = View.GONE
        tv_content.text = data.content
    }
}
