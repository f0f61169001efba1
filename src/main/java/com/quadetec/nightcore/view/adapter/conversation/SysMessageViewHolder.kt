/*
 * Renders one system message row. Messages with the object name rx:media are cast to the media
 * message type and passed to handlerSysConversation; all others get a fixed placeholder row. For
 * long content, the JSON is parsed into a system message bean. Its type decides which fields fill
 * the name, text, time and avatar, and whether a dynamic image, a comment or a tap action appears.
 */
package com.quadetec.nightcore.view.adapter.conversation

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.SystemMessageBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.DateUtils
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.rongmessage.RXMediaMessage
import com.quadetec.nightcore.view.activity.DynamicActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import io.rong.imlib.model.Message

import org.raphets.roundimageview.RoundImageView

class SysMessageViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
    val civ_avatar = itemView.findViewById<RoundImageView>(R.id.civ_avatar)
    val user_name = itemView.findViewById<TextView>(R.id.user_name)
    val tv_msg_content = itemView.findViewById<TextView>(R.id.tv_msg_content)
    val tv_send_time = itemView.findViewById<TextView>(R.id.tv_send_time)
    val iv_dynamic_img = itemView.findViewById<ImageView>(R.id.iv_dynamic_img)
    val ll_comment = itemView.findViewById<LinearLayout>(R.id.ll_comment)
    val tv_comment = itemView.findViewById<TextView>(R.id.tv_comment)
    val ll_content = itemView.findViewById<LinearLayout>(R.id.item_content)

    fun showView(data : Message){

        val mContext = itemView.context

        // Any other object name gets the generic row, and its listeners are cleared so a recycled
        // holder keeps no taps from an earlier message.
        if (data.objectName == "rx:media") {
            val content = (data.content) as RXMediaMessage
            handlerSysConversation(content, mContext)
        } else {
            user_name.text = "系统消息"
            tv_msg_content.text = "..."
            tv_send_time.text = DateUtils.toY_M_D(data.sentTime)
            civ_avatar.setImageResource(R.drawable.ic_qr_center_logo)
            iv_dynamic_img.visibility = View.GONE
            ll_comment.visibility = View.GONE
            civ_avatar.setOnClickListener(null)
            ll_content.setOnClickListener(null)
        }
    }



    /**
     * The caller passes the cast media message and the item's context, which is used for Glide and
     * for starting activities.
     */
    fun handlerSysConversation(
        message: RXMediaMessage,
        mContext: Context
    ) {

        // Holders are reused, so the optional image, the comment box and the row tap are reset
        // first; only the matching type branch turns them back on.
        iv_dynamic_img.visibility = View.GONE
        ll_comment.visibility = View.GONE
        ll_content.setOnClickListener(null)
        var content: String? = null
        var name: String? = null
        var showTiem: String? = null
        // This stays an empty string when no avatar is set, and that empty string is what Glide is
        // then given for the avatar.
        var imaegUrl: Any = ""
        var avatar: String? = null
        // Content longer than 60 characters is treated as JSON; anything shorter takes the
        // fallback branch.
        if (message.content.length > 60) {
            var system =
                GsonUtil.getGson()
                    .fromJson(
                        message.content,
                        SystemMessageBean::class.java
                    )
            // Any type not listed here leaves the four locals null, so the row shows the
            // unknown-name text with an empty time and empty content.
            when (system.type) {
                1, 2 -> {
                    content = system.describe
                    name = system.nickname
                    showTiem = system.showTime
                    avatar = system.avatar
                }
                // Type 3 also shows the dynamic image, sized through ImageUrlHelp.x600, but only
                // when extendUrl is non-empty.
                3 -> {
                    content = system.describe
                    name = system.nickname
                    showTiem = system.showTime
                    avatar = system.avatar
                    var dynamic_url = system.extendUrl
                    if (!dynamic_url.isNullOrEmpty()) {
                        iv_dynamic_img.visibility = View.VISIBLE
                        dynamic_url = ImageUrlHelp.x600(dynamic_url)
                        Glide.with(mContext).load(dynamic_url).error(R.mipmap.ic_load_iamge_error)
                            .into(iv_dynamic_img)
                    }
                }
                // Types 4 and 8 add the image, a comment box filled from extendText, and a row tap
                // that opens the dynamic screen.
                4, 8 -> {
                    content = system.describe
                    name = system.nickname
                    showTiem = system.showTime
                    avatar = system.avatar
                    var dynamic_url = system.extendUrl
                    if (!dynamic_url.isNullOrEmpty()) {
                        iv_dynamic_img.visibility = View.VISIBLE
                        dynamic_url = ImageUrlHelp.x600(dynamic_url)
                        Glide.with(mContext).load(dynamic_url).error(R.mipmap.ic_load_iamge_error)
                            .into(iv_dynamic_img)
                    }
                    var dynamic_text = system.extendText
                    if (!dynamic_text.isNullOrEmpty()) {
                        ll_comment.visibility = View.VISIBLE
                        tv_comment.text = dynamic_text
                    }
                    ll_content.setOnClickListener {
                        mContext.startActivity(DynamicActivity.createIntent(mContext))
                    }

                }

                5, 6, 7 -> {
                    content = system.describe
                    name = system.nickname
                    showTiem = system.showTime
                    avatar = system.avatar
                }
                // Type 10 uses a fixed name and never sets an avatar, so the avatar load receives
                // the empty string.
                10 -> {
                    content = system.describe
                    name = "客服消息"
                    showTiem = system.showTime
                }
            }

            // Only a non-null avatar is turned into a sized URL; Glide's error drawable covers a
            // failed load.
            if (avatar != null) {
                imaegUrl = ImageUrlHelp.x600(avatar)
            }
            Glide.with(mContext).load(imaegUrl).error(R.mipmap.avatar_error_default)
                .into(civ_avatar)

            user_name.text = if (!name.isNullOrEmpty()) name else "未知"
            tv_send_time.text = if (!showTiem.isNullOrEmpty()) showTiem else ""
            tv_msg_content.text = if (!content.isNullOrEmpty()) content else ""
            // The tap opens the sender's profile by userId, or the caller's own profile when
            // LocalCacheManager reports that id as oneself.
            civ_avatar.setOnClickListener {
                if (!LocalCacheManager.getInstance().isOneself(system.userId)) {
                    mContext.startActivity(UserInfoActivity.createIntent(mContext, system.userId)) //跳转到用户详情页
                } else {
                    mContext.startActivity(UserInfoActivity.createIntent(mContext))
                }
            }


        } else {
            // This short-content path shows the default avatar with no click handler.
            user_name.text = "系统消息"
            tv_msg_content.text = "系统测试信息"
            tv_send_time.text = ""
            civ_avatar.setImageResource(R.drawable.ic_qr_center_logo)
            civ_avatar.setOnClickListener(null)
        }
    }

}
