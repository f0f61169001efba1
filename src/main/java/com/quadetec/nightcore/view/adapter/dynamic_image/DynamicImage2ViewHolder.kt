/*
 * Binds one row of up to two rounded images. showView hides both slots, then shows and loads one
 * slot per picture in the row's group with Glide. It also builds a preview list from every group
 * in the adapter, so a tap opens a full preview that starts at an index derived from the row
 * position. The adapter calls showView from onBindViewHolder, passing its own group list.
 */
package com.quadetec.nightcore.view.adapter.dynamic_image

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.PostPic
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil

import org.raphets.roundimageview.RoundImageView

class DynamicImage2ViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
    val item_image_2_0 = itemView.findViewById<RoundImageView>(R.id.item_image_2_0)
    val item_image_2_1 = itemView.findViewById<RoundImageView>(R.id.item_image_2_1);
    fun showView(item: List<PostPic>, dataList: List<List<PostPic>>, position: Int) {
        // Both slots are reset first because the holder is reused across rows. A group of any size
        // other than 1 or 2 ends with nothing visible, and GONE lets a hidden slot give up its
        // space.
        item_image_2_0.visibility = View.GONE
        item_image_2_1.visibility = View.GONE
        when (item.size) {
            1 -> {
                item_image_2_0.visibility = View.VISIBLE
                var imageUrl = ImageUrlHelp.x600(item[0].picUrl)
                Glide.with(itemView.context).load(imageUrl)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_2_0)
            }
            2 -> {
                item_image_2_0.visibility = View.VISIBLE
                var imageUrl = ImageUrlHelp.x600(item[0].picUrl)
                Glide.with(itemView.context).load(imageUrl).error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_2_0)
                item_image_2_1.visibility = View.VISIBLE
                var imageUrl02 = ImageUrlHelp.x600(item[1].picUrl)
                Glide.with(itemView.context).load(imageUrl02).into(item_image_2_1)
            }
        }
        // Flattens every group, in order, into one list of x1200 URLs, rebuilt on each bind.
        val previewList = ArrayList<String?>()
        dataList.forEach {
            it.forEach { item ->
                val imageUrl = ImageUrlHelp.x1200(item.picUrl)
                previewList.add(imageUrl)
            }
        }
        item_image_2_0.setOnClickListener {
            // The start index is position*2 plus the slot; for example, row 1, first slot gives
            // 1*2+0 = 2.
            PicetureUtil.preview(itemView.context,previewList,position*2+0)
        }
        item_image_2_1.setOnClickListener {
            PicetureUtil.preview(itemView.context,previewList,position*2+1)
        }
    }
}
