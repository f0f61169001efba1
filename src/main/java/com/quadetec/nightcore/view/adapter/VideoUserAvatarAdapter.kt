/*
 * Shows avatar URLs in a list that seems endless by reporting Int.MAX_VALUE items and mapping each
 * position back into dataList by modulo. addAllData replaces the entries and refreshes everything.
 * Each holder turns its entry into a sized WebP URL through ImageUrlHelp and loads it with Glide,
 * falling back to an error drawable.
 */
package com.quadetec.nightcore.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

import org.raphets.roundimageview.RoundImageView

class VideoUserAvatarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts with three empty entries, so rows can bind before addAllData is called; each of them
     * goes through the same load and error fallback.
     */
    val dataList: MutableList<String> = mutableListOf("", "", "")

    /**
     * Replaces the contents in place instead of swapping the list, so data keeps pointing at the
     * current entries.
     */
    fun addAllData(dataList: List<String>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Exposes the same list object as a read-only List type, with no copy made.
     */
    val data: List<String>
        get() = dataList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_videouseravatar, parent, false)
        return VideoUserAvatarViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty list would make the modulo below divide by zero, so binding stops and the
        // holder keeps whatever it showed before.
        if (dataList.isEmpty()) return
        // For example, with three entries, position 7 maps to index 7 % 3 = 1.
        val index = position % dataList.size
        val itemData = dataList[index]
        if (holder is VideoUserAvatarViewHolder)
            holder.show(itemData)
    }

    // Endless list: positions wrap around dataList
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    class VideoUserAvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rivAvatar: RoundImageView = itemView.findViewById(R.id.rivAvatar)
        fun show(itemData: String) {
            val avatarUrl = ImageUrlHelp.x1200_webp(itemData)
            Glide.with(itemView.context)
                .load(avatarUrl)
                .error(R.mipmap.avatar_error_default)
                .into(rivAvatar)
        }
    }
}
