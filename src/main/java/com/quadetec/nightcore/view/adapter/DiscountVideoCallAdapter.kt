/*
 * Lists video-call users, binding each DiscountVideoCallBean to an item_free_video_list row with
 * avatar, online indicator, nickname, smoothness and per-minute price. The adapter owns the list
 * and changes it through addAllData or insertData. onBindViewHolder passes the bean, the row's
 * context and the current DiscountVideoListener to the holder. A tap on the card opens
 * UserInfoActivity for that user. A tap on the start icon only builds a ChatUser and hands it to
 * the listener, leaving any call to the host.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.DiscountVideoCallBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import org.raphets.roundimageview.RoundImageView

class DiscountVideoCallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val dataList: MutableList<DiscountVideoCallBean> = ArrayList()
    /**
     * Replaces every row and redraws the whole list; an empty input leaves the list empty.
     */
    fun addAllData(dataList: List<DiscountVideoCallBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends and announces only the new range. For example, 4 rows plus 3 new ones inserts
     * positions 4 to 6.
     */
    fun insertData(dataList: List<DiscountVideoCallBean>) {
        var insetIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(insetIndex, dataList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_free_video_list, parent, false)
        return DiscountVideoCallViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The bean is read before the type check. onCreateViewHolder only ever returns
        // DiscountVideoCallViewHolder, so the check passes for every row.
        val data = dataList[position]
        val mContext = holder.itemView.context

        if (holder is DiscountVideoCallViewHolder) {
            val viewHolder: DiscountVideoCallViewHolder = holder
            viewHolder.showView(data, mContext, discountVideoListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Set through setDiscountVideoListener and read at bind time, so a change reaches existing
     * rows only after they are rebound. While it is null, taps on the start icon do nothing.
     */
    private var discountVideoListener: DiscountVideoListener? = null
    fun setDiscountVideoListener(listener: DiscountVideoListener?) { discountVideoListener = listener }

    interface DiscountVideoListener {
        fun callVideUser(chatUser: ChatUser)
    }

    class DiscountVideoCallViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_free_video_layout = itemView.findViewById<FrameLayout>(R.id.item_free_video_layout)
        val user_img = itemView.findViewById<RoundImageView>(R.id.user_img)
        val item_online_status = itemView.findViewById<LinearLayout>(R.id.item_online_status)
        val item_video_start = itemView.findViewById<ImageView>(R.id.item_video_start)
        val item_nickname = itemView.findViewById<TextView>(R.id.item_nickname)
        val item_videoPrice = itemView.findViewById<TextView>(R.id.item_videoPrice)
        val item_smooth = itemView.findViewById<TextView>(R.id.item_smooth)
        fun showView(
            itemData: DiscountVideoCallBean,
            mContext: Context,
            discountVideoListener: DiscountVideoListener?,
        ) {
            // The displayed image goes through ImageUrlHelp.x600, but the unmodified url is what
            // ChatUser.avatar receives below.
            val imageUrl = ImageUrlHelp.x600(itemData.url)
            Glide.with(mContext).load(imageUrl).into(user_img)
            // Only isOnline 0 hides the indicator and any other value shows it. Both branches are
            // set so recycled rows do not keep the old state.
            if (itemData.isOnline == 0) {
                item_online_status.visibility = View.GONE
            } else {
                item_online_status.visibility = View.VISIBLE
            }
            item_nickname.setText(itemData.nickName)
            item_smooth.setText("畅聊度:" + itemData.smooth)
            item_videoPrice.setText("${itemData.videoPrice}星币/分钟")
            item_free_video_layout.setOnClickListener {
                mContext.startActivity(UserInfoActivity.createIntent(mContext, itemData.userId))
            }
            item_video_start.setOnClickListener {
                val chatUser = ChatUser()
                // ChatUser.userID receives the numeric id as text through toString.
                chatUser.userID = itemData.userId.toString()
                chatUser.nickname = itemData.nickName
                chatUser.avatar = itemData.url
                discountVideoListener?.callVideUser(chatUser)
            }


        }

    }
}
