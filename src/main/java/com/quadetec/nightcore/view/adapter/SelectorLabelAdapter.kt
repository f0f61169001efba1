/*
 * Shows each string in data as a TextView row. data is lateinit, so it must be assigned before the
 * RecyclerView first asks for the item count, or Kotlin throws
 * UninitializedPropertyAccessException. Nothing here calls notify, so whoever assigns or edits
 * data must do that.
 */
package com.quadetec.nightcore.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R

class SelectorLabelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var data: MutableList<String>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_selected_label, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val option = data[position]
            holder.optionalItem.text = option
            holder.optionalItem.setOnClickListener { v: View? -> }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The `!!` throws if the view is null. optionalItem is looked up once per inflated row.
     */
    inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        val optionalItem = itemView.findViewById<TextView>(R.id.optionalItem)
    }
}
