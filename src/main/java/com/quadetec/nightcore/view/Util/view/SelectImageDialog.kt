/*
 * Declares an item-click callback and a RecyclerView adapter that shows local image files as
 * square thumbnails, four per row. The adapter reads its context and mList fields, which must be
 * set before binding. Each bind sizes the cell, loads the file with Glide, and forwards clicks to
 * onItemCallBack when it is non-null, passing the string "关闭" and the item.
 */
package com.quadetec.nightcore.view.Util.view

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ImageSelect
import com.quadetec.nightcore.view.Util.UtilInfo

import java.io.File

class SelectImageDialog {



    interface OnDialogItemCallBack {
        /**
         * 点击图片时回调
         * @param path 返回的值
         * @param mList 被点击的图片
         */
        fun onItemCallBack(path: String,mList: ImageSelect)
    }



    val onItemCallBack: OnDialogItemCallBack?
        get() {
            throw NullPointerException()
        }

    inner class ImageListAdapter : RecyclerView.Adapter<ImageListAdapter.ViewHolder?>() {
        var context: Context? = null
        var mList: MutableList<ImageSelect>? = null
        override fun getItemCount(): Int {
            // A null list shows zero items.
            return mList?.size?:0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.list_item_publish_image, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ImageListAdapter.ViewHolder,
            position: Int
        ) {
            try {
                // The cell side is a quarter of the first screen-size entry less 23dp in pixels:
                // 1080 and 69 give (1080 - 69) / 4 = 252.
                val i: Int = (UtilInfo.getScreenSize(context)[0]
                        - UtilInfo.getPxByDp(context, 23f)) / 4

                // The params object read from image_view is resized and then set on layout_view.
                val layoutParams: ViewGroup.LayoutParams = holder.image_view.getLayoutParams()
                layoutParams.height = i
                layoutParams.width = i
                holder.layout_view.setLayoutParams(layoutParams)
                val data = mList!![position]
                holder.select_num.visibility = View.GONE
                Glide.with(context!!)
                    .load(Uri.fromFile(File(data.path)))
                    .override(i, i)
                    .into(holder.image)
                holder.itemView.setOnClickListener(View.OnClickListener {
                    if (onItemCallBack != null) {
                        onItemCallBack!!.onItemCallBack("关闭",data)
                    }
                })
            } catch (ignored: IndexOutOfBoundsException) {
            } catch (ignored: NullPointerException) {
            }
        }

        /**
         * Holds views from list_item_publish_image, looked up once when the holder is created.
         */
        inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            var image: RadiusImageWidget

            var layout_view: View

            var indicator: ImageView
            var checkmark_view: View
            var mask: RadiusImageWidget
            var image_view: View
            var select_num: TextView

            var star_camera: View

            /**
             * Rounds the image and its mask by 6dp at every corner and hides the checkmark view,
             * which this adapter never shows.
             */
            init {
                image = view.findViewById(R.id.image)
                indicator = view.findViewById(R.id.checkmark)
                checkmark_view = view.findViewById(R.id.checkmark_view)
                mask = view.findViewById(R.id.mask)
                image_view = view.findViewById(R.id.image_view)
                select_num = view.findViewById(R.id.select_num)
                star_camera = view.findViewById(R.id.star_camera)
                layout_view = view.findViewById(R.id.layout_view)
                image.setCornerRadiiDP(6f, 6f, 6f, 6f)
                mask.setCornerRadiiDP(6f, 6f, 6f, 6f)
                checkmark_view.visibility = View.GONE
            }
        }



    }
}
