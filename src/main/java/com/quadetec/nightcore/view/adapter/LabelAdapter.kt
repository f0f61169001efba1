/*
 * Binds a list of labels whose labelState drives both the row's selected flag and its text colour.
 * data, context and l are lateinit and are set by the caller. getItemCount reports 0 until data is
 * assigned, but inflating rows needs context and a tap needs l.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.LabelBean

class LabelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    lateinit var data: List<LabelBean>

    lateinit var context: Context

    lateinit var l: OnClickListener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(this.context).inflate(R.layout.item_label_list, parent, false)
        )
    }

    /**
     * Selected labels get white text and unselected ones grey. Each bind sets both the selected
     * flag and the colour, so recycled rows match their current item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {

            val data = data[position]
            try {

                holder.ll_label.setSelected(data.labelState)

                holder.label_name.setText(data.labelName)

                if (data.labelState) {
                    holder.label_name.setTextColor(Color.parseColor("#ffffffff"))
                } else {
                    holder.label_name.setTextColor(Color.parseColor("#717172"))

                }
                // Reports ll_label and the bound position to l. The adapter never changes
                // labelState itself, so the caller must update data and notify for the row's look
                // to change.
                holder.ll_label.setOnClickListener {
                    l.onClick(holder.ll_label, position)
                }


            } catch (e: Exception) {
                e.toString()
            }

        }
    }

    override fun getItemCount(): Int {
        // The isInitialized check lets RecyclerView ask for the count before data has been
        // assigned.
        return if (this::data.isInitialized) data.size else 0
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        var label_name: TextView = itemView.findViewById(R.id.label_name)
        var ll_label: LinearLayout = itemView.findViewById(R.id.ll_label)

    }


    interface OnClickListener {
        fun onClick(view: View, position: Int)
    }


}
