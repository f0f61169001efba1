/*
 * Binds an outgoing gift row that renders as either a plain gift or a recommended-gift card,
 * chosen by the message's extra string. Both containers are hidden on every bind and at most one
 * is shown again, so a recycled holder does not show a stale layout. An unknown extra leaves the
 * row with only the avatar and spinner. Taps on either gift image are forwarded to the adapter's
 * OnMessageListener with the message id.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXGiftMessage
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.adapter.chat.ChatMessageAdapter

import io.rong.imlib.model.Message
import io.rong.imlib.model.Message.SentStatus.SENDING

import org.raphets.roundimageview.RoundImageView

class RightGiftMessageViewHoler(itemView: View) : RecyclerView.ViewHolder(itemView){

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)  //用户头像
    val msg_state = itemView.findViewById<ProgressBar>(R.id.pb_msg_state)//消息状态

    val recommend_gift = itemView.findViewById<RelativeLayout>(R.id.item_recommend_gift)  //荐礼容器
    val recomgift_text = itemView.findViewById<TextView>(R.id.tv_recomgift_text)//内容
    val recomgift_img = itemView.findViewById<ImageView>(R.id.iv_recomgift_img)//图片
    val recomgift_tips = itemView.findViewById<TextView>(R.id.tv_content_tips)//标题

    val gift = itemView.findViewById<LinearLayout>(R.id.item_gift)  //礼物容器
    val gift_img = itemView.findViewById<ImageView>(R.id.iv_gift_img)//图片
    val gift_name = itemView.findViewById<TextView>(R.id.tv_gift_name)//内容

    fun showView(msg: RXGiftMessage, mContext: Context, state: Message.SentStatus, messageListener: ChatMessageAdapter.OnMessageListener?){
        //消息状态
        msg_state.visibility = if (SENDING == state) View.VISIBLE else View.GONE
        // Reset both layouts first; the checks below only ever switch one on.
        recommend_gift.visibility = View.GONE
        gift.visibility = View.GONE

        LogUtil.info("礼物信息",msg)
        //头像
        val user = LocalCacheManager.getInstance().userinfo
        // With no cached user or no avatar, the URL falls back to an empty string instead of null.
        // avatar_error_default is the drawable Glide shows if the load fails.
        val imageUrl = user?.avatar?.let { ImageUrlHelp.x600(it) } ?: ""
        Glide.with(mContext).load(imageUrl).error(R.mipmap.avatar_error_default).into(avatar)

        //礼物
        if ("giftMsg" == msg.getExtra()) {
            gift.visibility = View.VISIBLE
            // Plain gifts load the master_webp variant through GlideUtil. The recommendation card
            // below loads the x600 variant, with the gift-tab image as its error drawable.
            var imageUrl = ImageUrlHelp.master_webp(msg.imageUri)
            GlideUtil.LoadImage(mContext,imageUrl,gift_img)
            gift_name.text = msg.getContent()
        }

        //荐礼
        if ("acosstMsg" == msg.getExtra()) {
            // These are separate ifs rather than else-if, but the two extra literals differ, so at
            // most one branch runs.
            recommend_gift.visibility = View.VISIBLE
            val iamgeUrl = ImageUrlHelp.x600(msg.imageUri)
            Glide.with(mContext).load(iamgeUrl).error(R.mipmap.ic_chat_bottom_gift_tab).into(recomgift_img)
            recomgift_tips.text = msg.title
            recomgift_text.text = msg.getContent()
        }
        //播放
        val giftPlayListener = View.OnClickListener {
            if (messageListener != null){
                messageListener.onClickPlayGift(msg.id)
            }
        }
        // One listener is shared by both images and set on every bind, even on the hidden one.
        // With a null messageListener, taps do nothing.
        recomgift_img.setOnClickListener(giftPlayListener)
        gift_img.setOnClickListener(giftPlayListener)

        //查看用户
        avatar.setOnClickListener {

            // Opens UserInfoActivity without an id, as the call and image rows do.
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mContext))
        }

    }
}
