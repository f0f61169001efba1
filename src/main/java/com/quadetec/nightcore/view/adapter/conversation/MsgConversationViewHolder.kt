/*
 * Fills one conversation row from the locally stored user and from the conversation itself.
 * showView sets every view and both click listeners on each call. When the stored nickname is
 * empty and the target id is a number, it asks the presenter to fetch that user, and the result
 * goes to the listener passed in.
 */
package com.quadetec.nightcore.view.adapter.conversation

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.db.UserInfoDaoManager
import com.quadetec.nightcore.mvp.Presenter.UserInfoPresenter
import com.quadetec.nightcore.view.Util.DateUtils

import io.rong.imlib.model.Conversation
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

import org.raphets.roundimageview.RoundImageView

/**
 * One private conversation: the other user's avatar and nickname, the last message, its day and
 * the unread count. A user not stored locally yet is fetched; the listener then redraws the row.
 */
class MsgConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val user_avater = itemView.findViewById<RoundImageView>(R.id.user_avater)
    val user_name = itemView.findViewById<TextView>(R.id.user_name)
    val tv_content = itemView.findViewById<TextView>(R.id.tv_content)
    val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
    val item_count = itemView.findViewById<TextView>(R.id.item_count)

    fun showView(
        conversation: Conversation,
        listener: UserInfoPresenter.OnChatUserInfoListener,
        itemListener: MsgConversationAdapter.OnClickItemListener?
    ) {
        val chatUser = UserInfoDaoManager.getInstance().query(conversation.targetId)
        // An empty nickname marks a user not fetched yet; the row is still drawn now, with the
        // empty name and whatever avatar is stored.
        if (chatUser.nickname.isEmpty()) {
            conversation.targetId.toIntOrNull()?.let { UserInfoPresenter().getChatUserInfo(it, listener) }
        }
        user_name.text = chatUser.nickname
        Glide.with(itemView.context).load(chatUser.avatar).into(user_avater)
        // Only text, image and voice messages get a preview. A text message shows its content, the
        // other two a fixed bracketed label, and any other type, or no message at all, shows an
        // empty line.
        tv_content.text = when (val content = conversation.latestMessage) {
            is TextMessage -> content.content
            is ImageMessage -> "[图片]"
            is HQVoiceMessage -> "[语音]"
            else -> ""
        }
        tv_time.text = DateUtils.toYMDisDay(conversation.sentTime)
        val unread = conversation.unreadMessageCount
        item_count.text = unread.toString()
        // The badge shows only when the count is above zero.
        item_count.visibility = if (unread > 0) View.VISIBLE else View.GONE
        itemView.setOnClickListener { itemListener?.onClickItemChat(chatUser) }
        user_avater.setOnClickListener {
            // A target id that is not an integer gives no callback.
            conversation.targetId.toIntOrNull()?.let { itemListener?.onClickItemUser(it) }
        }
    }
}
