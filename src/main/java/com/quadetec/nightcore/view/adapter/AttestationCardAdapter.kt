/*
 * Feeds a list-style view from the public dataList of AttestationInfo, one inflated card per entry
 * showing its text and, when present, its image resource. getView reuses a recycled row and the
 * ViewHolder kept in its tag, so findViewById runs only when a row is first inflated. The adapter
 * never notifies on its own, so code that changes dataList has to trigger the refresh.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AttestationInfo

class AttestationCardAdapter(private var mcontext: Context) : BaseAdapter() {
    val dataList:MutableList<AttestationInfo> = ArrayList()

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder?
        var convertView = convertView
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(mcontext).inflate(
                R.layout.item_attestation_card,
                parent,
                false
            )
            holder.tv_attestation = convertView.findViewById<TextView>(R.id.tv_attestation)
            holder.iv_attestaton = convertView.findViewById<ImageView>(R.id.iv_attestaton)
            // The holder is kept in the tag so the else branch can fetch it when this row view
            // comes back recycled.
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as ViewHolder?
        }
        val data = dataList.get(position)

        holder?.tv_attestation?.text = data.attestation_info
        data.iv_id?.let {
            holder?.iv_attestaton?.setImageResource(it)
        }
        return convertView!!
    }

    inner class ViewHolder() {
        var tv_attestation: TextView? = null
        var iv_attestaton: ImageView? = null
    }
}
