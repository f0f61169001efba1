/*
 * Shows post pictures held in dataList, which callers fill directly and must follow with
 * RecyclerView notify calls, since the adapter never notifies itself. Each row loads its PostPic's
 * picUrl through Glide. A tap hands imageListener the whole list together with the tapped
 * position.
 */
package com.quadetec.nightcore.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.PostPic
import org.raphets.roundimageview.RoundImageView

class IndexDynamicItemImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: MutableList<PostPic> = mutableListOf()

    /**
     * Optional; while it is null, taps on pictures do nothing.
     */
    var imageListener: OnClickImageListener? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_index_namic_img_list, parent, false)
        return IndexDynamicItemImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var item = dataList[position]
        if (holder is IndexDynamicItemImageViewHolder) {
            holder.showView(item)
        }

        // The listener is read when the tap happens, so one assigned after binding still receives
        // clicks. The position is the one captured at bind time.
        holder.itemView.setOnClickListener {
            imageListener?.let {
                it.onImageInfo(dataList, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class IndexDynamicItemImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var item_img: RoundImageView

        init {
            item_img = itemView.findViewById(R.id.item_img)
        }

        /**
         * If picUrl fails to load, error() shows ic_load_iamge_error instead.
         */
        fun showView(itemData: PostPic) {
            Glide.with(itemView.context)
                .load(itemData.picUrl)
                .error(R.mipmap.ic_load_iamge_error)
                .into(item_img)


        }

    }


    interface OnClickImageListener {
        fun onImageInfo(imageList: List<PostPic>, index: Int)
    }
}
