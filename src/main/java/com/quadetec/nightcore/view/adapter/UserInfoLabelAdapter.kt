/*
 * Shows each LabelInfo as a text label in a RecyclerView: every row inflates item_user_label with
 * the given context, and its ViewHolder writes the entry's labelName into a single TextView.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.LabelInfo

class UserInfoLabelAdapter(
    var context: Context,
    var data: List<LabelInfo>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.item_user_label, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates the inner ViewHolder, so this check passes for
        // every row this adapter builds.
        if (holder is ViewHolder) {
            holder.showView(data[position])
        }
    }

    override fun getItemCount(): Int {
        // data is declared non-null, so this is just its size; after reassigning data the caller
        // still has to notify the adapter itself.
        return data?.size ?: 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_user_title: TextView = itemView.findViewById(R.id.tv_user_label)

        fun showView(data: LabelInfo) {
            tv_user_title.text = data.labelName
        }
    }
}
