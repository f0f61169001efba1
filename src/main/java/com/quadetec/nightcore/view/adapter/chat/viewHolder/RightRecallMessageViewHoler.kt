/*
 * Binds a right-side row for a recalled message: the cached local user's avatar and a fixed recall
 * notice, with an avatar tap that opens the user info screen.
 */
package com.quadetec.nightcore.view.adapter.chat.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.message.RecallNotificationMessage

import org.raphets.roundimageview.RoundImageView

class RightRecallMessageViewHoler(val itemView:View): RecyclerView.ViewHolder(itemView){

    val avatar = itemView.findViewById<RoundImageView>(R.id.item_avatar)
    val content = itemView.findViewById<TextView>(R.id.tv_content)

    fun showView(msg: RecallNotificationMessage, mcontext:Context){
        // The avatar comes from the locally cached user profile rather than from the message, as
        // in the other right-side holders.
        var user = LocalCacheManager.getInstance().userinfo
        GlideUtil.LoadImage(mcontext,user?.avatar,avatar)
        // The shown text is constant, the same for every recalled message.
        content.text = "已撤回"
        avatar.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity.createIntent(mcontext))
        }
    }

}
