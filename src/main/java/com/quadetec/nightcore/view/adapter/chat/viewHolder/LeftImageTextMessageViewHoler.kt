/*
 * Binds an incoming rich-content message using the same two-card layout as the gift row. The extra
 * marker picks a gift card or a recommended-gift card, and the avatar opens the sender's profile.
 * Unlike the gift holder, this row shows a fixed profit text and sets no tap handling on either
 * card.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.message.RichContentMessage

import org.raphets.roundimageview.RoundImageView

class LeftImageTextMessageViewHoler(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val recommend_gift = itemView.findViewById<RelativeLayout>(R.id.item_recommend_gift)
    val recomgift_text = itemView.findViewById<TextView>(R.id.tv_recomgift_text)
    val recomgift_img = itemView.findViewById<ImageView>(R.id.iv_recomgift_img)
    val recomgift_tips = itemView.findViewById<TextView>(R.id.tv_content_tips)
    val gift = itemView.findViewById<LinearLayout>(R.id.item_gift)
    val gift_img = itemView.findViewById<ImageView>(R.id.iv_gift_img)
    val gift_name = itemView.findViewById<TextView>(R.id.tv_gift_name)
    val gift_profit = itemView.findViewById<TextView>(R.id.tv_gift_profit)


    fun showView(msg: RichContentMessage, mcontext: Context, user: ChatUser) {
        // Both cards are reset on each bind so a recycled holder does not keep a card from its
        // previous message.
        recommend_gift.visibility = View.GONE
        gift.visibility = View.GONE

        // The avatar is loaded directly through Glide from the ImageUrlHelp.x120 form of the URL,
        // not through GlideUtil as the other rows do.
        Glide.with(mcontext).load(ImageUrlHelp.x120(user.avatar)).into(avatar)

        // An empty extra is treated like "giftMsg", so a blank marker still shows the gift card. A
        // null extra matches neither branch and leaves both cards hidden.
        if( "giftMsg" == msg.extra  || ""  == msg.extra ) {
            gift.visibility = View.VISIBLE
            GlideUtil.LoadImage(mcontext, msg.imgUrl, gift_img)
            gift_name.text = msg.content
            // The profit text is the literal "+6.00" for every gift shown here and is never read
            // from the message.
            gift_profit.text = "+6.00"
        }
        if( "acosstMsg" == msg.extra ) {
            recommend_gift.visibility = View.VISIBLE
            // Unlike the gift holder, imgUrl is loaded unchanged into either card, with no URL
            // rewriting.
            GlideUtil.LoadImage(mcontext, msg.imgUrl, recomgift_img)
            recomgift_tips.text = msg.title
            recomgift_text.text = msg.content
        }


        avatar.setOnClickListener {
            ActivityUtils.startActivity(
                UserInfoActivity.createIntent(
                    mcontext,
                    user.userID.toInt()
                )
            )
        }

    }
}
