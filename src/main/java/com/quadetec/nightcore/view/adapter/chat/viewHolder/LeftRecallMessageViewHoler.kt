/*
 * Shows a recall notice in the peer's row. It loads the avatar, sets a fixed recall label, and
 * makes the avatar open the peer's profile.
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

import io.rong.message.RecallNotificationMessage

import org.raphets.roundimageview.RoundImageView

class LeftRecallMessageViewHoler(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val content = itemView.findViewById<TextView>(R.id.tv_content)

    fun showView(msg: RecallNotificationMessage, mcontext: Context, user: ChatUser) {

        GlideUtil.LoadImage(mcontext, user.avatar, avatar)

        // The label is constant. Nothing from the RecallNotificationMessage is read, so the
        // recalled content is never shown.
        content.text = "对方消息已撤回"

        // The listener is set again on each bind so a recycled row opens the current user's
        // profile.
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
