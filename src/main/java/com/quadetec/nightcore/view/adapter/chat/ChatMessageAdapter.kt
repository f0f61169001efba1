/*
 * Feeds a RecyclerView with RongCloud Message objects and shows each one as a left row (received)
 * or right row (sent), with a layout and holder chosen by message kind. getItemViewType turns a
 * message's objectName and direction into a code, onCreateViewHolder turns that code into an
 * inflated layout and holder, and onBindViewHolder picks the matching showView call by holder
 * class, casting the message content to the type that holder expects. Every row reads from the one
 * dataList, and each mutating method edits that list and then sends the matching notify call so
 * positions stay in step. The gift listener is handed to holders when they bind, so setListner
 * should run before rows first appear.
 */
package com.quadetec.nightcore.view.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXGiftMessage
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftCallMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftGiftMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftImageMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftImageTextMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftRecallMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftTextMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.LeftVioceMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightCallMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightGiftMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightImageMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightImageTextMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightRecallMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightTextMessageViewHoler
import com.quadetec.nightcore.view.adapter.chat.viewHolder.RightVoiceMessageViewHoler

import io.rong.calllib.message.CallSTerminateMessage
import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.RecallNotificationMessage
import io.rong.message.RichContentMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage

import java.util.Collections

/**
 * 聊天消息的适配器
 */
class ChatMessageAdapter(private var context: Context, private var chatUser: ChatUser) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setListner is called. Bind passes it to gift holders as it is at that
     * moment, while the long-click lambda reads it only when a click happens.
     */
    private var messagelistener: OnMessageListener? = null
    /**
     * View type codes use 0x1_ for received rows and 0x2_ for sent rows, with the low digit naming
     * the kind. Distinct codes keep each layout in its own recycle pool.
     */
    private val MSG_LEFT_TEXT = 0X10//对方文本消息
    private val MSG_LEFT_IMAGE = 0X11//对方图片消息
    private val MSG_LEFT_VOICE = 0X12//对方语音
    private val MSG_LEFT_CALL = 0X13//对方通话
    private val MSG_LEFT_GIFT = 0X14//对方礼物
    private val MSG_LEFT_IMAGE_TEXT = 0X15//对方图文
    private val MSG_LEFT_REVOKE = 0X16//对方撤回
    /**
     * Location rows have their own code but reuse the text layout and holder, and text() renders
     * them as text.
     */
    private val MSG_LEFT_LOCATION = 0X17//对方位置

    private val MSG_RIGHT_TEXT = 0X20//自己文本消息
    private val MSG_RIGHT_IMAGE = 0X21//自己图片消息
    private val MSG_RIGHT_VOICE = 0X22//自己语音
    private val MSG_RIGHT_CALL = 0X23//自己通话
    private val MSG_RIGHT_GIFT = 0X24//自己礼物
    private val MSG_RIGHT_IMAGE_TEXT = 0X25//自己图文
    private val MSG_RIGHT_REVOKE = 0X26//自己撤回
    private val MSG_RIGHT_LOCATION = 0X27//自己位置

    /**
     * The index in this list is the row position. The single-message addData appends at the end,
     * and the list addData inserts at the front.
     */
    private var dataList: MutableList<Message> = mutableListOf()

    /**
     * Returns the live list itself, so changes made through it skip the notify calls and leave the
     * RecyclerView out of step.
     */
    fun getAdapterData() = dataList

    fun addData(msg: Message) {
        dataList.add(msg)
        // With 5 rows, the new message lands at index 5 and only that row is inserted.
        notifyItemInserted(dataList.size - 1)
    }

    /**
     * Finds the first row whose messageId matches and swaps in the new object.
     * Collections.replaceAll swaps every element equal to the old message, but only index i is
     * notified. If no id matches, nothing changes.
     */
    fun updateData(msg: Message) {
        dataList.forEachIndexed { i, message ->
            if (message.messageId == msg.messageId) {
                Collections.replaceAll(dataList, message, msg)
                notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Writes the progress as a string into the matching message's extra field in place, then
     * rebinds that row. For example, progress(42, 60) sets extra to "60" on message 42. An unknown
     * id is ignored.
     */
    fun progress(msgId: Int, process: Int) {
        dataList.forEachIndexed { i, massage ->
            if (massage.messageId == msgId) {
                massage.extra = process.toString()
                notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Prepends a whole batch as one range insert at position 0. An empty list inserts nothing.
     */
    fun addData(msgList: List<Message>) {
        dataList.addAll(0, msgList)
        notifyItemRangeInserted(0, msgList.size)
    }

    /**
     * Returns -1 when the list is empty.
     */
    fun getAdapterDataEndIndex() = dataList.size - 1

    fun deleteAllData() {
        dataList.clear()
        notifyDataSetChanged()
    }

    /**
     * Matches by equals, not by messageId. The return right after removeAt is needed because the
     * iteration cannot go on after a structural change to the list.
     */
    fun deleteData(msg: Message) {
        dataList.forEachIndexed { i, message ->
            if (message == msg) {
                dataList.removeAt(i)
                notifyItemRemoved(i)
                // Rebinds every row after the removed one. With 10 rows and index 3 removed, 9
                // remain, and rows 3 through 8 (a count of 6) rebind.
                notifyItemRangeChanged(i, dataList.size - i);
                return
            }
        }
    }


    /**
     * Each branch inflates with attachToRoot false, because the RecyclerView attaches the row view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var view: View
        when (viewType) {
            MSG_LEFT_TEXT, MSG_LEFT_LOCATION -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_text_left, parent, false)
                return LeftTextMessageViewHoler(view)
            }
            MSG_LEFT_IMAGE -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_image_left, parent, false)
                return LeftImageMessageViewHoler(view)
            }
            MSG_LEFT_VOICE -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_voice_left, parent, false)
                return LeftVioceMessageViewHoler(view)
            }
            MSG_LEFT_CALL -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_call_left, parent, false)
                return LeftCallMessageViewHoler(view)
            }
            MSG_LEFT_GIFT -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_gift_left, parent, false)
                return LeftGiftMessageViewHoler(view)
            }
            MSG_LEFT_IMAGE_TEXT -> {
                // The received image-text row shares the gift layout file but uses its own holder.
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_gift_left, parent, false)
                return LeftImageTextMessageViewHoler(view)
            }
            MSG_LEFT_REVOKE -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_recall_left, parent, false)
                return LeftRecallMessageViewHoler(view)
            }
            MSG_RIGHT_TEXT, MSG_RIGHT_LOCATION -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_text_right, parent, false)
                return RightTextMessageViewHoler(view)
            }
            MSG_RIGHT_IMAGE -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_image_right, parent, false)
                return RightImageMessageViewHoler(view)
            }
            MSG_RIGHT_VOICE -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_voice_right, parent, false)
                return RightVoiceMessageViewHoler(view)
            }
            MSG_RIGHT_CALL -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_call_right, parent, false)
                return RightCallMessageViewHoler(view)
            }
            MSG_RIGHT_GIFT -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_gift_right, parent, false)
                return RightGiftMessageViewHoler(view)
            }
            MSG_RIGHT_IMAGE_TEXT -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_gift_right, parent, false)
                return RightImageTextMessageViewHoler(view)
            }
            MSG_RIGHT_REVOKE -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_recall_right, parent, false)
                return RightRecallMessageViewHoler(view)
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.item_chat_text_left, parent, false)
                return LeftTextMessageViewHoler(view)
            }
        }
    }

    override fun getItemCount() = dataList.size


    /**
     * The casts assume objectName agrees with the content class, and a mismatch throws
     * ClassCastException. Left holders get chatUser, while right holders mostly get the message's
     * sentStatus.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = dataList[position]
        LogUtil.info("聊天信息",message)
        if (holder is LeftTextMessageViewHoler) {
            // text() keeps this from failing for location content or unknown content.
            holder.showView(text(message), context, chatUser)
        } else if (holder is LeftImageMessageViewHoler) {
            holder.showView(message.content as ImageMessage, context, chatUser)
        } else if (holder is LeftVioceMessageViewHoler) {
            holder.showView(voice(message), context, chatUser)
        } else if (holder is LeftCallMessageViewHoler) {
            holder.showView(message.content as CallSTerminateMessage, context, chatUser)
        } else if (holder is LeftGiftMessageViewHoler) {
            holder.showView(message.content as RXGiftMessage, context, chatUser,messagelistener)
        } else if (holder is LeftImageTextMessageViewHoler) {
            holder.showView(message.content as RichContentMessage, context, chatUser)
        } else if (holder is LeftRecallMessageViewHoler) {
            holder.showView(message.content as RecallNotificationMessage, context, chatUser)
        } else if (holder is RightTextMessageViewHoler) {
            holder.showView(text(message), context, message.sentStatus)
        } else if (holder is RightImageMessageViewHoler) {
            // The sent image holder gets the whole Message rather than just its content.
            holder.showView(message, context)
        } else if (holder is RightVoiceMessageViewHoler) {
            holder.showView(voice(message), context, message.sentStatus)
        } else if (holder is RightCallMessageViewHoler) {
            holder.showView(message.content as CallSTerminateMessage, context, message.sentStatus)
        } else if (holder is RightGiftMessageViewHoler) {
            LogUtil.info("聊天信息 礼物",message)
            holder.showView(message.content as RXGiftMessage, context, message.sentStatus,messagelistener)
        } else if (holder is RightImageTextMessageViewHoler) {
            holder.showView(message.content as RichContentMessage, context, message.sentStatus)
        } else if (holder is RightRecallMessageViewHoler) {
            holder.showView(message.content as RecallNotificationMessage, context)
        }
        // Returning true consumes the long press, so no click fires after it.
        holder.itemView.setOnLongClickListener {
            messagelistener?.onLongClick(message, it)
            true
        }
    }


    override fun getItemViewType(position: Int): Int {
        var msg = dataList[position]
        // A message counts as your own only when its direction is SEND, and every other direction
        // is treated as received. For example, a received "RC:ImgMsg" maps to 0x11.
        var me = (msg.messageDirection == Message.MessageDirection.SEND)
        return when (msg.objectName) {
            "RC:TxtMsg" -> {//文本消息
                if (me) MSG_RIGHT_TEXT else MSG_LEFT_TEXT
            }
            "RC:ImgMsg" -> {//图片消息
                if (me) MSG_RIGHT_IMAGE else MSG_LEFT_IMAGE
            }
            "RC:HQVCMsg" -> {//语音消息
                if (me) MSG_RIGHT_VOICE else MSG_LEFT_VOICE
            }
            "RC:VcMsg" -> {//语音消息
                if (me) MSG_RIGHT_VOICE else MSG_LEFT_VOICE
            }
            "RC:VSTMsg" -> {//通话消息
                if (me) MSG_RIGHT_CALL else MSG_LEFT_CALL
            }
            "rx:GiftImgTextMsg" -> {//礼物消息
                if (me) MSG_RIGHT_GIFT else MSG_LEFT_GIFT
            }
            "RC:ImgTextMsg"->{//图文消息
                if (me) MSG_RIGHT_IMAGE_TEXT else MSG_LEFT_IMAGE_TEXT
            }
            "RC:RcNtf"->{//撤回消息
                if (me) MSG_RIGHT_REVOKE else MSG_LEFT_REVOKE
            }
            "RC:LBSMsg"->{//位置消息
                if (me) MSG_RIGHT_LOCATION else MSG_LEFT_LOCATION
            }
            else -> {//文本消息
                // 0 matches none of the type codes, so onCreateViewHolder falls to its default
                // branch.
                0
            }
        }

    }

    /** A text row's message: a location shows as its place's name. */
    private fun text(message: Message): TextMessage {
        val content = message.content
        // Content that is neither a location nor text becomes an empty text message, so a fallback
        // row binds blank instead of throwing.
        return if (content is LocationMessage) TextMessage.obtain("[位置] " + content.poi) else content as? TextMessage ?: TextMessage.obtain("")
    }

    /** A voice row's message: a standard voice message is carried over as a high-quality one. */
    private fun voice(message: Message): HQVoiceMessage {
        val content = message.content
        // Only the two voice object names reach here, so the content is either VoiceMessage or
        // HQVoiceMessage.
        return if (content is VoiceMessage) HQVoiceMessage.obtain(content.uri, content.duration) else content as HQVoiceMessage
    }

    /**
     * Every row reports long presses through onLongClick. Gift holders receive this listener and
     * call onClickPlayGift with a gift id.
     */
    interface OnMessageListener {
        /**
         * 长按的点击事件
         */
        fun onLongClick(date: Message,v: View)
        /**
         * 点击播放礼物
         */
        fun onClickPlayGift(giftId:Int)
    }

    /**
     * Replaces any earlier listener. Rows already bound keep the listener they were handed for
     * gifts.
     */
    fun setListner(messagelistener: OnMessageListener) {
        messagelistener.let {
            this.messagelistener = it
        }
    }
}
