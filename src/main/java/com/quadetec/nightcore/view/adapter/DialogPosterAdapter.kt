/*
 * Shows a list of Bitmaps as image rows from item_show_poster, each set straight into iv_poster.
 * addAllData replaces the whole list and redraws it.
 */
package com.quadetec.nightcore.view.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R

class DialogPosterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataList: MutableList<Bitmap> = ArrayList<Bitmap>()

    fun addAllData(datelist: MutableList<Bitmap>) {
        dataList.clear()
        dataList.addAll(datelist)
        notifyDataSetChanged()
    }


    /**
     * Looks up a bitmap without throwing past the end. With 3 bitmaps, position 2 returns the last
     * one and position 3 returns null.
     */
    fun getCurrentIndexBitmap( position: Int):Bitmap? {
        if (position < dataList.size) {
            return dataList.get(position)
        } else {
            return null
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_show_poster, parent, false)
        return DialogPosterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DialogPosterViewHolder) {
            val data = dataList.get(position)
            holder.showView(data)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class DialogPosterViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_poster: ImageView = itemView.findViewById(R.id.iv_poster)
        fun showView(data: Bitmap) {
            // The bitmap object from dataList is set directly, with no loading or scaling step in
            // between.
            iv_poster.setImageBitmap(data)
        }

    }


}
