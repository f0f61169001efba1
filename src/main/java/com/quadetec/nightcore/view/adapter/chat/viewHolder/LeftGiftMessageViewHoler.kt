/*
 * Binds an incoming gift message to a chat row, choosing one of two cards by the message's extra
 * marker. "giftMsg" shows a gift card with name and optional income, and "acosstMsg" shows a
 * recommended-gift card with title and text. Both cards are hidden first and at most one is shown
 * again, since the markers differ; any other extra leaves only the avatar. Taps on the gift image
 * or the recommended card go to the adapter's OnMessageListener with the message id, and the
 * avatar opens the sender's profile.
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
import com.quadetec.nightcore.view.Util.rongmessage.RXGiftMessage
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.adapter.chat.ChatMessageAdapter

import org.raphets.roundimageview.RoundImageView

class LeftGiftMessageViewHoler(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val recommend_gift = itemView.findViewById<RelativeLayout>(R.id.item_recommend_gift)
    val recomgift_text = itemView.findViewById<TextView>(R.id.tv_recomgift_text)
    val recomgift_img = itemView.findViewById<ImageView>(R.id.iv_recomgift_img)
    val recomgift_tips = itemView.findViewById<TextView>(R.id.tv_content_tips)
    val gift = itemView.findViewById<LinearLayout>(R.id.item_gift)
    val gift_img = itemView.findViewById<ImageView>(R.id.iv_gift_img)
    val gift_name = itemView.findViewById<TextView>(R.id.tv_gift_name)
    val gift_profit = itemView.findViewById<TextView>(R.id.tv_gift_profit)



    fun showView(
        msg: RXGiftMessage,
        mContext: Context,
        user: ChatUser,
        messageListener: ChatMessageAdapter.OnMessageListener?
    ) {
        // Both cards are reset on every bind because the holder is recycled; without this, a card
        // from an earlier message could stay visible.
        recommend_gift.visibility = View.GONE
        gift.visibility = View.GONE
        GlideUtil.LoadImage(mContext, user.avatar, avatar)
        if( "giftMsg" == msg.extra ) {
            gift.visibility = View.VISIBLE
            // The image URL is rewritten by ImageUrlHelp.master_webp before loading; if the load
            // fails, the gift tab icon is shown instead.
            Glide.with(mContext).load( ImageUrlHelp.master_webp( msg.imageUri ) )
                .error(R.mipmap.ic_chat_bottom_gift_tab)
                .into(gift_img)
            gift_name.text = msg.content
            // A null income hides the profit text, but the text is still set to "+0.00" so no old
            // value lingers; an income of "3.50" shows "+3.50".
            gift_profit.visibility = if (msg.income == null) View.GONE else View.VISIBLE
            gift_profit.text = "+" + (msg.income ?: "0.00")
        }
        if( "acosstMsg" == msg.extra ) {
            recommend_gift.visibility = View.VISIBLE
            GlideUtil.LoadImage(mContext, ImageUrlHelp.x600( msg.imageUri ), recomgift_img)
            recomgift_tips.text = msg.title
            recomgift_text.text = msg.content
        }

        // One listener serves both the gift image and the recommended card. With a null
        // messageListener, taps do nothing. It is attached even when both cards are hidden.
        val giftPlayListener = View.OnClickListener{ messageListener?.onClickPlayGift( msg.id ) }
        gift_img.setOnClickListener( giftPlayListener )
        recommend_gift.setOnClickListener( giftPlayListener )

        avatar.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mContext, user.userID.toInt()))
        }

    }
}
