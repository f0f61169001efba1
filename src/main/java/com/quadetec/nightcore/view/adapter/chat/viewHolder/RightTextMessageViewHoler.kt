/*
 * Binds a right-side plain text chat row with the message's content text, the locally cached
 * user's avatar, and a progress bar that is visible only while the message status is SENDING.
 * showView sets every one of these views on each call, so a reused holder carries nothing over
 * from its previous message.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import org.raphets.roundimageview.RoundImageView

class RightTextMessageViewHoler(val itemView:View): RecyclerView.ViewHolder(itemView){

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val content = itemView.findViewById<TextView>(R.id.tv_content)
    val msg_state = itemView.findViewById<ProgressBar>(R.id.pb_msg_state)

    fun showView(msg: TextMessage, mcontext:Context, state: Message.SentStatus){
        val state = if(Message.SentStatus.SENDING == state){
            View.VISIBLE
        }else{
            View.GONE
        }
        msg_state.visibility = state
        var user = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(mcontext,user?.avatar,avatar)
        content.text = msg.content
        // Each bind replaces the click listener, so a tap on the avatar uses the context from the
        // latest bind.
        avatar.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mcontext))
        }
    }

}
