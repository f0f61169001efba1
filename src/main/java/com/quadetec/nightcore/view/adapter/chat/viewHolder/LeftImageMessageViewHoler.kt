/*
 * Binds an incoming image message. It loads the sender's avatar and the image at the message's
 * remote URI, opens a preview of that same URI when the image is tapped, and opens the sender's
 * profile when the avatar is tapped.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.message.ImageMessage

import org.raphets.roundimageview.RoundImageView

class LeftImageMessageViewHoler(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val content = itemView.findViewById<RoundImageView>(R.id.riv_content)

    fun showView(msg: ImageMessage, mcontext: Context, user: ChatUser) {

        GlideUtil.LoadImage(mcontext, user.avatar, avatar)
        // The same remoteUri string feeds both the thumbnail here and the preview below, so both
        // always show one source.
        GlideUtil.LoadImage(mcontext, msg.remoteUri.toString(), content)

        // The listeners are replaced on every bind, so a recycled row previews the current
        // message's image, not an earlier one.
        content.setOnClickListener {
            PicetureUtil.preview(mcontext,msg.remoteUri.toString())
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
