/*
 * Holds a chat user; ids and gender are fixed, nickname and avatar reassignable.
 */
package com.quadetec.nightcore.network.bean

data class ChatUserBean(
    val userId: Int,
    val accountId: String,
    val gender: Int,
    var nickName: String,
    var avatar: String
)
