/*
 * Binds an incoming plain-text message. It loads the sender's avatar, shows the message content as
 * it is, and opens the sender's profile when the avatar is tapped.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.message.TextMessage

import org.raphets.roundimageview.RoundImageView

class LeftTextMessageViewHoler(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val content = itemView.findViewById<TextView>(R.id.tv_content)

    fun showView(msg: TextMessage, mcontext: Context, user: ChatUser) {

        GlideUtil.LoadImage(mcontext, user.avatar, avatar)

        // The content goes straight into the TextView with no trimming, formatting or link
        // handling.
        content.text = msg.content

        // The listener is replaced on every bind, so a recycled row never opens the previous
        // sender's profile.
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
