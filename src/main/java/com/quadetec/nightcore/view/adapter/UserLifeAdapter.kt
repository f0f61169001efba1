/*
 * Shows a grid-like list of life images, one per IndexDynamicBean, and sizes each image from the
 * screen width. The caller has to set context before the RecyclerView creates holders and fill
 * data before expecting rows, because getItemCount reports 0 while data is null. Every row loads
 * the same fixed remote image through Glide into the row's RoundImageView.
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

class UserLifeAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: List<IndexDynamicBean>? = null

    /**
     * Must be assigned before the first onCreateViewHolder call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                context
            ).inflate(R.layout.item_life_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The !! holds because getItemCount returns 0 while data is null, so no bind is
            // requested until a list is set.
            val bean = data!![position]
            try {
                // The cast needs the image's parent in item_life_list to be a LinearLayout;
                // otherwise the ClassCastException goes to the catch below and this row gets no
                // load.
                val layoutParams = holder.user_img.layoutParams as LinearLayout.LayoutParams
                // Splits the screen width minus 70dp across three columns. For example, with a
                // 1080px screen and 70dp = 210px, the height is (1080 - 210) / 3 = 290px.
                layoutParams.height = (UtilInfo.getScreenWidth(context).toInt() - UtilInfo.dp2px(
                    context,
                    70f
                )) / 3

                Glide.with(context)
                    .load("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2Ftp06%2F2006291ZS45R1-0-lp.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1655991454&t=dfac402b996a80d57a4ae5e4a4c22cb7")
                    .into(holder.user_img)

            } catch (e: Exception) {
                // Any failure while sizing or starting the load is swallowed here, and the row is
                // left as it was.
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
