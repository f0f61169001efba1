/*
 * Shows the gifts of a list given at construction as thumbnails in a RecyclerView, one image per
 * row. No method here adds items or notifies changes.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

class UserGiftAdapter (var data: List<UserGiftInfoBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_usergift,parent,false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder){
            // The local shadows the data property, so the holder gets only this position's bean.
            val data = data[position]
            holder.showView(data,holder.itemView.context)
        }
    }

    override fun getItemCount(): Int {
        return data?.size?: 0
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val iv_giftImage = itemView.findViewById<ImageView>(R.id.iv_giftimage)

        fun showView(data: UserGiftInfoBean,mcontext: Context){

            // The thumbnail path goes through master_webp before loading, and a failed load falls
            // back to the gift tab icon.
            val imageUrl = ImageUrlHelp.master_webp(data.giftThumbImg)
            Glide.with(mcontext)
                    .load(imageUrl)
                    .error(R.mipmap.ic_chat_bottom_gift_tab)
                    .into(iv_giftImage)

        }

    }
}
