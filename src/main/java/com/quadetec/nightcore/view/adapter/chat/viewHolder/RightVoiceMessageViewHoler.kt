/*
 * Binds a right-side voice message row and turns a tap on the voice bubble into play or stop on
 * the shared AudioPlayer singleton. showView sets the sending spinner, the cached local user's
 * avatar and the duration, then wires the click handlers. The bubble's drawable runs as a frame
 * animation driven by the player: it starts in onStart and is reset to its first frame and stopped
 * on completion or on a manual stop.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage

import org.raphets.roundimageview.RoundImageView

class RightVoiceMessageViewHoler(val itemView:View): RecyclerView.ViewHolder(itemView){

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val voice_anim = itemView.findViewById<ImageView>(R.id.iv_voice_anim)
    val voice_length = itemView.findViewById<TextView>(R.id.tv_voice_length)
    val item_voice = itemView.findViewById<LinearLayout>(R.id.item_voice)
    val msg_state = itemView.findViewById<ProgressBar>(R.id.pb_msg_state)

    fun showView(msg: HQVoiceMessage, mcontext: Context, state: Message.SentStatus){
        val stats = if(Message.SentStatus.SENDING == state){
            View.VISIBLE
        }else{
            View.GONE
        }
        msg_state.visibility = stats
        var user = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(mcontext,user?.avatar,avatar)
        // Duration is shown as the raw number followed by a space and an apostrophe, so 5 becomes
        // "5 '".
        voice_length.text = "${msg.duration} '"
        // The ImageView's drawable must be an AnimationDrawable; any other drawable makes this
        // cast throw.
        var animVoice = voice_anim.drawable as AnimationDrawable
        avatar.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mcontext))
        }
        // Toggles playback: stops whatever is playing, otherwise plays this voice message
        item_voice.setOnClickListener {
            // The check is on the shared player, so a tap stops playback started from any row, but
            // only this row's animation is reset here.
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().stopPlay(true)
                animVoice.selectDrawable(0)
                animVoice.stop()
            } else {
                // The remote file URL is preferred; the local path is used only when the URL is
                // null.
                AudioPlayer.getInstance().startPlay(
                    (msg.fileUrl ?: msg.localPath).toString(),
                    object : AudioPlayer.Callback {
                        override fun onStart() {
                            animVoice.selectDrawable(0)
                            animVoice.start()
                        }

                        // Resets to the first frame whether or not playback succeeded.
                        override fun onCompletion(success: Boolean?) {
                            animVoice.selectDrawable(0)
                            animVoice.stop()
                        }

                    }
                )
            }
        }
    }

}
