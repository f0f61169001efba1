/*
 * Binds an incoming voice message row: the sender's avatar, the duration label and a tap-to-play
 * control that drives the shared AudioPlayer singleton and the row's frame animation. The adapter
 * must call showView on each bind. It replaces both click listeners each time, so a recycled
 * holder does not keep the previous message's URL or user.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.message.HQVoiceMessage

import org.raphets.roundimageview.RoundImageView

class LeftVioceMessageViewHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)  //用户头像
    val voice_anim = itemView.findViewById<ImageView>(R.id.iv_voice_anim)
    val voice_length = itemView.findViewById<TextView>(R.id.tv_voice_length)
    val item_voice = itemView.findViewById<LinearLayout>(R.id.item_voice)


    fun showView(msg: HQVoiceMessage, mcontext: Context, user: ChatUser){
        //头像
        val avatarUrl: String? = ImageUrlHelp.x120(user.avatar)
        Glide.with(mcontext).load(avatarUrl).into(avatar)
        //长度
        voice_length.text = "${msg.duration} '"
        //动画
        val animVoice = voice_anim.drawable as AnimationDrawable

        //音频播放
        item_voice.setOnClickListener {
            // Playback state is global, so a tap while any clip plays, even another row's, only
            // stops it. A second tap is needed to start this one.
            if (AudioPlayer.getInstance().isPlaying){
                AudioPlayer.getInstance().stopPlay(true)
                // Frame 0 is selected before stopping so the icon rests on its first image rather
                // than a mid-animation frame.
                animVoice.selectDrawable(0);
                animVoice.stop();
            }else{
                AudioPlayer.getInstance().startPlay(msg.fileUrl.toString(), object : AudioPlayer.Callback{
                    override fun onStart() {
                        animVoice.selectDrawable(0)
                        animVoice.start()
                    }

                    // Runs whatever the success flag is, so the animation stops on both a normal
                    // end and a failure.
                    override fun onCompletion(success: Boolean?) {
                        animVoice.selectDrawable(0)
                        animVoice.stop()
                    }
                })
            }
        }

        //查看用户
        avatar.setOnClickListener {
            // user.userID must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mcontext,Integer.parseInt(user.userID)))
        }
    }
}
