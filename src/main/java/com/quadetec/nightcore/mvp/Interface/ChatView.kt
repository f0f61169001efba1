/*
 * Receives common-word lists and the chat balance; balance failures use their own callback,
 * separate from onFail.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.ChatBalance
import com.quadetec.nightcore.network.bean.CommonWordBean

interface ChatView {
    fun commWords(data: List<CommonWordBean>)
    fun onFail(msg: String)
    fun UserChatBalance(balance: ChatBalance)
    fun onUserChatBalanceFail(msg: String)
}
