/*
 * Lists recommended users in a compact RecyclerView row showing an avatar, nickname and online
 * badge. addAllData replaces the whole list and redraws every row, and onBindViewHolder reads the
 * item at the bound position. Tapping the inner ll_recommend layout opens that user's profile
 * screen.
 */
package com.quadetec.nightcore.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.RecommendUsersBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import de.hdodenhof.circleimageview.CircleImageView

class RecommendAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList = mutableListOf<RecommendUsersBean>()

    /**
     * Clears first, then copies the given elements, so an empty list leaves no rows.
     */
    fun addAllData(dataList: MutableList<RecommendUsersBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_recommend_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (holder is ViewHolder) {
            val data = dataList[position]
            // Building the avatar URL and starting the Glide request are wrapped together, so an
            // exception there does not stop the name, online status and click listener below from
            // being bound.
            try {
                val url = ImageUrlHelp.x120(data.avatar)
                Glide.with(context).load(url)
                    .error(R.mipmap.avatar_error_default).into(holder.user_avater)
            } catch (e: Exception) {
                e.toString()
            }
            holder.user_name.text = data.nickName
            //在线状态
            if (data.isOnline == 1) {
                // Only isOnline == 1 shows the badge and any other value hides it. Both branches
                // assign visibility so a recycled row never keeps the previous user's badge.
                holder.user_isOnline.visibility = View.VISIBLE
            } else {
                holder.user_isOnline.visibility = View.GONE
            }
            // The listener sits on ll_recommend rather than itemView, so only taps inside that
            // layout open the profile.
            holder.ll_recommend.setOnClickListener {
                context.startActivity(UserInfoActivity.createIntent(context, data.id))
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The `!!` throws if no view is passed. All four child views are found once in init and reused
     * for every bind.
     */
    internal inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        var user_avater: CircleImageView
        var user_name: TextView
        var user_isOnline: LinearLayout
        var ll_recommend: LinearLayout

        init {
            user_avater = itemView.findViewById(R.id.user_avater)
            user_name = itemView.findViewById(R.id.user_name)
            user_isOnline = itemView.findViewById(R.id.user_isOnline)
            ll_recommend = itemView.findViewById(R.id.ll_recommend)
        }
    }
}
