/*
 * Keeps one lazily created ChatManager that hands chat-balance and message-sent requests to
 * SourceFactory.create(), keyed by the other user's id string, together with the caller's
 * observer.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.ChatBalance
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class ChatManager {

    companion object {
        /**
         * The getter builds the instance on the first read and returns that same object
         * afterwards, so the !! in getInstance never meets null.
         */
        var chatManager: ChatManager? = null
            get() {
                if (field == null) {
                    field = ChatManager()
                }
                return field
            }
            private set

        @Synchronized
        fun getInstance(): ChatManager {
            return chatManager!!
        }
    }

    fun getChatBalance(toUserId: String, observer: RequestObserver<ChatBalance>) {
        SourceFactory.create().getChatBalance(toUserId, observer)
    }

    fun sendMsgSuccess(toUserId: String, observer: RequestObserver<String>) {
        SourceFactory.create().sendMsgSuccess(toUserId, observer)
    }
}
