/*
 * Binds an outgoing image row with three parts: an upload percentage that hides once the message
 * is SENT, the cached user's avatar, and the picture. The picture is loaded from the remote URI
 * after sending and from the local file before. Tapping the picture opens a preview of the same
 * URI.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

import org.raphets.roundimageview.RoundImageView

class RightImageMessageViewHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {

    public val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)  //用户头像
    public val content = itemView.findViewById<RoundImageView>(R.id.riv_content)
    public val progress = itemView.findViewById<TextView>(R.id.tv_progress)

    public fun showView(data: Message, mContext: Context){
        //进度
        progress.setText(data.extra.let { "${it?:0}%" })
        // The line above shows data.extra as a percentage: null gives "0%" and "45" gives "45%".
        // The label hides only at SENT, so any other status keeps it showing.
        progress.visibility = if (data.sentStatus == Message.SentStatus.SENT) View.GONE else View.VISIBLE

        // The message content must be an ImageMessage, or this cast throws ClassCastException.
        val msg: ImageMessage = data.getContent() as ImageMessage
        val user = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(mContext, user?.avatar, avatar)
        // Any status other than SENT, including SENDING, uses localUri.
        val imageUrl: Uri? = if (data.sentStatus == Message.SentStatus.SENT)  msg.remoteUri  else msg.localUri

        Glide.with(mContext).load(imageUrl).into(content)
        content.setOnClickListener {
            // Requires a non-null URI at tap time; the !! throws otherwise.
            PicetureUtil.preview(mContext, imageUrl!!.toString())
        }
        //查看用户
        avatar.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mContext))
        }

    }

}
