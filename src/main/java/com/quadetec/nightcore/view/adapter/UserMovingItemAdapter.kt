/*
 * Shows a list of moving images for IndexDynamicBean entries, with each image height taken from
 * the screen width in the same way as the life list. context must be set before holders are
 * created. data stays null until a list is supplied, and getItemCount then reports 0. Each row
 * loads one fixed remote image with Glide into its RoundImageView and inflates item_moving_list.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.view.Util.UtilInfo

import org.raphets.roundimageview.RoundImageView

class UserMovingItemAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<IndexDynamicBean>? = null

    /**
     * Used by onCreateViewHolder and onBindViewHolder, so it must be assigned before the
     * RecyclerView lays out its first row.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.item_moving_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // This is safe from the null count because rows exist only once data is non-null.
            val bean = data!![position]
            try {
                val layoutParams = holder.user_img.layoutParams as LinearLayout.LayoutParams
                // The height is one third of (screen width minus 70dp). For example, 1440px minus
                // 280px leaves 1160px, which gives 386px after integer division.
                layoutParams.height = (UtilInfo.getScreenWidth(context).toInt() - UtilInfo.dp2px(
                    context,
                    70f
                )) / 3

                Glide.with(context)
                    .load("https://img0.baidu.com/it/u=4189562873,1342857029&fm=253&fmt=auto&app=120&f=JPEG?w=1422&h=800")
                    .into(holder.user_img)

            } catch (e: Exception) {
                // Errors from the LayoutParams cast or the Glide call are caught and dropped, so a
                // bad row does not crash the list.
                try {
                    e.toString()
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        val user_img: RoundImageView = itemView.findViewById(R.id.user_img)

    }

}
