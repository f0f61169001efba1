/*
 * Binds one row of up to three rounded images. The row's group is logged, then exactly as many
 * slots as it has pictures are shown and filled through Glide, with a shared error image. A flat
 * preview list is built from all groups the adapter passes in, and each slot's click opens
 * PicetureUtil.preview at an index computed from the row position and the slot number. showView
 * has to run on every bind, because it resets visibility and replaces the listeners.
 */
package com.quadetec.nightcore.view.adapter.dynamic_image

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.PostPic
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil

import org.raphets.roundimageview.RoundImageView

class DynamicImage3ViewHolder(var itemView: View) : RecyclerView.ViewHolder(itemView) {
    val item_image_3_0 = itemView.findViewById<RoundImageView>(R.id.item_image_3_0)
    val item_image_3_1 = this.itemView.findViewById<RoundImageView>(R.id.item_image_3_1);
    val item_image_3_2= this.itemView.findViewById<RoundImageView>(R.id.item_image_3_2);
    fun showView(item: List<PostPic>, dataList: List<List<PostPic>>, position: Int) {
        // INVISIBLE rather than GONE keeps each empty slot's space, so the shown slots stay in
        // their layout places. The reset matters because a recycled holder may still show a
        // previous row's images.
        item_image_3_0.visibility = View.INVISIBLE
        item_image_3_1.visibility = View.INVISIBLE
        item_image_3_2.visibility = View.INVISIBLE
        LogUtil.infoToGson(item)
        // Only sizes 1 to 3 are handled, and an empty group or one larger than three leaves all
        // slots invisible. Each case shows the first item.size slots and loads picture i into slot
        // i.
        when (item.size) {
            1 -> {
                item_image_3_0.visibility = View.VISIBLE
                var imageUrl = ImageUrlHelp.x600(item[0].picUrl)
                Glide.with(itemView.context).load(imageUrl)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_3_0)
            }
            2 -> {
                item_image_3_0.visibility = View.VISIBLE
                item_image_3_1.visibility = View.VISIBLE
                var imageUrl = ImageUrlHelp.x600(item[0].picUrl)
                var imageUrl02 = ImageUrlHelp.x600(item[1].picUrl)
                Glide.with(itemView.context).load(imageUrl)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_3_0)
                Glide.with(itemView.context).load(imageUrl02)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_3_1)
            }
            3 -> {
                item_image_3_0.visibility = View.VISIBLE
                item_image_3_1.visibility = View.VISIBLE
                item_image_3_2.visibility = View.VISIBLE
                var imageUrl = ImageUrlHelp.x600(item[0].picUrl)
                var imageUrl02 = ImageUrlHelp.x600(item[1].picUrl)
                var imageUrl03 = ImageUrlHelp.x600(item[2].picUrl)

                Glide.with(itemView.context).load(imageUrl)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_3_0)
                Glide.with(itemView.context).load(imageUrl02)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_3_1)
                Glide.with(itemView.context).load(imageUrl03)
                    .error(R.mipmap.ic_load_iamge_error)
                    .into(item_image_3_2)
            }
        }
        // Preview URLs cover all groups in group order, not just this row; for example, groups of
        // 3, 3 and 1 give a seven-entry list.
        val previewList = ArrayList<String?>()
        dataList.forEach {
            it.forEach { item ->
                val imageUrl = ImageUrlHelp.x1200(item.picUrl)
                previewList.add(imageUrl)
            }
        }
        // The start index is position*3 plus the slot; row 2, third slot gives 2*3+2 = 8. This
        // matches the flat list when every earlier group holds three pictures.
        item_image_3_0.setOnClickListener {
            PicetureUtil.preview(itemView.context,previewList,position*3+0)
        }
        item_image_3_1.setOnClickListener {
            PicetureUtil.preview(itemView.context,previewList,position*3+1)
        }
        item_image_3_2.setOnClickListener {
            PicetureUtil.preview(itemView.context,previewList,position*3+2)
        }
    }
}
