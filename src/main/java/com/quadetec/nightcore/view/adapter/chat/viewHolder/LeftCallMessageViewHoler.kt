/*
 * Binds an incoming call-ended message to a chat row. It loads the peer's avatar, picks a video or
 * audio icon from the call's media type, and maps the disconnect reason to a fixed status label.
 * showView runs on each bind and overwrites the icon, the text and the avatar click listener, so a
 * recycled holder keeps nothing from its previous message.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.calllib.RongCallCommon.CallDisconnectedReason.*
import io.rong.calllib.RongCallCommon.CallMediaType.VIDEO
import io.rong.calllib.message.CallSTerminateMessage

import org.raphets.roundimageview.RoundImageView

class LeftCallMessageViewHoler(val itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val call = itemView.findViewById<ImageView>(R.id.iv_call)
    val content = itemView.findViewById<TextView>(R.id.tv_content)


    fun showView(msg: CallSTerminateMessage, mcontext: Context, user: ChatUser) {

        GlideUtil.LoadImage(mcontext, user.avatar, avatar)
        // extra is shown unformatted, and only for the two hang-up reasons, appended after the
        // duration label.
        var timeSum = msg.extra

        // Any media type other than VIDEO, audio included, gets the audio icon.
        if (msg.mediaType == VIDEO) {
            call.setImageResource(R.mipmap.ic_chat_msg_video_left)
        } else {
            call.setImageResource(R.mipmap.ic_chat_msg_audio_left)
        }


        // Several reasons share one label: BUSY_LINE and NO_RESPONSE give the same text, and the
        // engine, network, kick and service cases all give the same label as the else branch for
        // unlisted reasons.
        content.text = when (msg.reason) {
            CANCEL -> "取消通话"
            REJECT -> "已拒绝"
            HANGUP -> "通话时长 $timeSum"
            BUSY_LINE -> "忙线中"
            NO_RESPONSE -> "忙线中"
            ENGINE_UNSUPPORTED -> "网络异常"
            NETWORK_ERROR -> "网络异常"
            INIT_VIDEO_ERROR -> "网络异常"
            OTHER_DEVICE_HAD_ACCEPTED -> "通话已转接"
            REMOTE_CANCEL -> "对方已取消"
            REMOTE_REJECT -> "对方已拒绝"
            REMOTE_HANGUP -> "通话时长 $timeSum"
            REMOTE_BUSY_LINE -> "对方忙线中"
            REMOTE_NO_RESPONSE -> "对方忙线中"
            REMOTE_ENGINE_UNSUPPORTED -> "对方网络异常"
            REMOTE_NETWORK_ERROR -> "对方网络异常"
            SERVICE_DISCONNECTED -> "通话中断"
            REJECTED_BY_BLACKLIST -> "对方已拒绝"
            KICKED_BY_SERVER -> "网络异常"
            SERVICE_NOT_OPENED -> "网络异常"
            else -> "网络异常"
        }

        // A new listener replaces the old one on every bind, so a tap opens the profile of the
        // user passed to this call.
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
