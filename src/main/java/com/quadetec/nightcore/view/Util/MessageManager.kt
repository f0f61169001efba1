/*
 * Sends private RongIM messages (text, high-quality voice, image, location) after stamping each
 * one with a shared sender profile. setUserInfo stores that profile and its Gson JSON, and every
 * send copies them onto the content as userInfo and extra. It must therefore be called before
 * sending for messages to carry the sender. Results go back through the caller's SDK callback;
 * nothing is kept here.
 */
package com.quadetec.nightcore.view.Util

import android.net.Uri
import com.quadetec.nightcore.db.UserInfoDaoManager
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

object MessageManager {
    var user: UserInfo? = null
    var otherUser = ""
    val conversationType = Conversation.ConversationType.PRIVATE


    fun setUserInfo(userInfo: UserInfo) {
        user = userInfo
        // The JSON is a snapshot taken now, so later edits to the UserInfo object reach userInfo
        // on new messages but not extra.
        otherUser = GsonUtil.gson.toJson(userInfo)
    }

    /**
     * Only persists the chat user locally; it does not touch the sender profile used by the send
     * methods.
     */
    fun refreshChatUser(chatUser: ChatUser) {
        UserInfoDaoManager.getInstance().save(chatUser)
    }

    fun sendTextMsg(
        uid: String,
        content: String,
        callback: IRongCallback.ISendMessageCallback
    ) {
        val textMessage = TextMessage.obtain(content)
        textMessage.userInfo = user
        textMessage.extra = otherUser
        val message =
            Message.obtain(
                uid,
                conversationType,
                textMessage
            )
        RongIMClient.getInstance()
            .sendMessage(message, null, null, callback)
    }

    fun sendAudioMsg(
        uid: String,
        url: String,
        size: Int,
        callback: IRongCallback.ISendMediaMessageCallback
    ) {
        val file = url
        val localUri = Uri.parse("file://$file")
        val voiceMessage = HQVoiceMessage.obtain(localUri, size)
        voiceMessage.userInfo = user
        voiceMessage.extra = otherUser
        val message =
            Message.obtain(
                uid,
                conversationType,
                voiceMessage
            )
        RongIMClient.getInstance()
            .sendMediaMessage(message, null, null, callback)
    }

    /**
     * 图片消息
     * @param uid String
     * @param url String
     */
    fun sendImageMsg(
        uid: String,
        url: String,
        callback: RongIMClient.SendImageMessageCallback
    ) {
        val localUri = Uri.parse("file://$url")
        // Shadows the property with the same PRIVATE value; this send call takes the type and
        // target id separately instead of a Message.
        val conversationType = Conversation.ConversationType.PRIVATE
        val imageMessage = ImageMessage.obtain(localUri, true)
        imageMessage.userInfo = user
        imageMessage.extra = otherUser
        RongIMClient.getInstance().sendImageMessage(
            conversationType, uid, imageMessage, null,
            null, callback
        )
    }

    fun sendLocation(targetId: String, msg: LocationMessage, callback: IRongCallback.ISendMessageCallback){
        // Mutates the caller's LocationMessage itself rather than a copy.
        msg.userInfo = user
        msg.extra = otherUser
        val message =
            Message.obtain(
                targetId,
                conversationType,
                msg
            )
        RongIMClient.getInstance()
            .sendLocationMessage(message, null, null, callback)
    }
}
