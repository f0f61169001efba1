/*
 * Binds a right-side chat row for a rich-content message, with the locally cached user's avatar, a
 * sending spinner, and either a gift panel or a recommendation panel chosen by the message's extra
 * field. The adapter calls showView on each bind. Every call first hides both panels and then
 * opens at most one, so a reused row never keeps a panel from its previous message.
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
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.imlib.model.Message
import io.rong.message.RichContentMessage

import org.raphets.roundimageview.RoundImageView

class RightImageTextMessageViewHoler(val itemView:View): RecyclerView.ViewHolder(itemView){

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val msg_state = itemView.findViewById<ProgressBar>(R.id.pb_msg_state)
    val recommend_gift = itemView.findViewById<RelativeLayout>(R.id.item_recommend_gift)
    val recomgift_text= itemView.findViewById<TextView>(R.id.tv_recomgift_text)
    val recomgift_img= itemView.findViewById<ImageView>(R.id.iv_recomgift_img)
    val recomgift_tips = itemView.findViewById<TextView>(R.id.tv_content_tips)
    val gift = itemView.findViewById<LinearLayout>(R.id.item_gift)
    val gift_img= itemView.findViewById<ImageView>(R.id.iv_gift_img)
    val gift_name= itemView.findViewById<TextView>(R.id.tv_gift_name)


    fun showView(msg: RichContentMessage, mcontext:Context, state: Message.SentStatus){
        // Only SENDING shows the progress bar; any other status, including failed or sent, hides
        // it.
        val state = if(Message.SentStatus.SENDING == state){
            View.VISIBLE
        }else{
            View.GONE
        }
        msg_state.visibility = state
        // Both panels are reset on every bind because the holder is reused; if extra matches
        // neither value, the row shows no content panel at all.
        recommend_gift.visibility = View.GONE
        gift.visibility = View.GONE
        var user = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(mcontext,user?.avatar,avatar)
        if("giftMsg" == msg.extra){
            gift.visibility = View.VISIBLE
            Glide.with(mcontext).load(msg.imgUrl).into(gift_img)
            gift_name.text = msg.content
        }
        if("acosstMsg" == msg.extra){
            recommend_gift.visibility = View.VISIBLE
            Glide.with(mcontext).load(msg.imgUrl).into(recomgift_img)
            recomgift_tips.text = msg.title
            recomgift_text.text = msg.content
        }
        // The tap opens the user info screen built from the context alone, not from anything in
        // this message.
        avatar.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mcontext))
        }

    }

}
