/*
 * Binds an outgoing call-ended record in the chat list: a sending spinner, the locally cached
 * user's avatar, a video or audio icon and a Chinese status line derived from the disconnect
 * reason. Each call to showView rewrites every one of these views and the avatar click listener,
 * so nothing from a previous bind stays visible.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.calllib.RongCallCommon.CallDisconnectedReason
import io.rong.calllib.RongCallCommon.CallMediaType
import io.rong.calllib.message.CallSTerminateMessage
import io.rong.imlib.model.Message
import io.rong.imlib.model.Message.SentStatus.SENDING

import org.raphets.roundimageview.RoundImageView

class RightCallMessageViewHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)  //用户头像
    val call = itemView.findViewById<ImageView>(R.id.iv_call)
    val content = itemView.findViewById<TextView>(R.id.tv_content)
    /**
     * Shown only while the message's SentStatus is SENDING; every other status hides it.
     */
    val msg_state = itemView.findViewById<ProgressBar>(R.id.pb_msg_state)//消息状态

    fun showView(msg: CallSTerminateMessage, mcontext: Context, state: Message.SentStatus){

        //消息状态
        msg_state.visibility = if (SENDING == state) View.VISIBLE else View.GONE

        // The avatar comes from the local cache, not from the message; a null userinfo passes a
        // null URL to GlideUtil.
        val user = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(mcontext, user?.avatar, avatar)

        // 时长
        val timeSum = msg.extra
        //类型
        if (msg.mediaType == CallMediaType.VIDEO){
            // Only VIDEO gets the video icon; every other media type falls through to the audio
            // icon.
            call.setImageResource(R.mipmap.ic_chat_msg_video_left)
        }else{
            call.setImageResource(R.mipmap.ic_chat_msg_audio_left)
        }

        // 原因
        val reason = msg.reason
        // Many reasons share one label. Both hang-up cases show the call duration by appending
        // msg.extra verbatim, e.g. an extra of "05:12" gives "通话时长 05:12". Local no-response reads
        // the same as busy line. Engine, network, video-init, server-kick and service-not-opened
        // cases, plus any reason not listed, fall into the network-error text.
        val content = when (reason){
            CallDisconnectedReason.CANCEL -> "取消通话"
            CallDisconnectedReason.REJECT -> "已拒绝"
            CallDisconnectedReason.HANGUP -> "通话时长 $timeSum"
            CallDisconnectedReason.BUSY_LINE -> "忙线中"
            CallDisconnectedReason.NO_RESPONSE -> "忙线中"
            CallDisconnectedReason.ENGINE_UNSUPPORTED -> "网络异常"
            CallDisconnectedReason.NETWORK_ERROR -> "网络异常"
            CallDisconnectedReason.INIT_VIDEO_ERROR -> "网络异常"
            CallDisconnectedReason.OTHER_DEVICE_HAD_ACCEPTED -> "通话已转接"
            CallDisconnectedReason.REMOTE_CANCEL -> "对方已取消"
            CallDisconnectedReason.REMOTE_REJECT -> "对方已拒绝"
            CallDisconnectedReason.REMOTE_HANGUP -> "通话时长 $timeSum"
            CallDisconnectedReason.REMOTE_BUSY_LINE -> "对方忙线中"
            CallDisconnectedReason.REMOTE_NO_RESPONSE -> "对方忙线中"
            CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED -> "对方网络异常"
            CallDisconnectedReason.REMOTE_NETWORK_ERROR -> "对方网络异常"
            CallDisconnectedReason.SERVICE_DISCONNECTED -> "通话中断"
            CallDisconnectedReason.REJECTED_BY_BLACKLIST -> "对方已拒绝"
            CallDisconnectedReason.KICKED_BY_SERVER -> "网络异常"
            CallDisconnectedReason.SERVICE_NOT_OPENED -> "网络异常"
            else -> "网络异常"

        }
        // this. is required because the local val content shadows the TextView property.
        this.content.text = content


        //查看用户
        avatar.setOnClickListener {
            // No user id is passed here, unlike the incoming voice row, which passes the sender's
            // id.
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mcontext))
        }
    }
}
