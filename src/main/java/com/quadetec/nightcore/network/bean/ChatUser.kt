/*
 * Holds a chat user's ID, avatar and nickname as non-null strings.
 */
package com.quadetec.nightcore.network.bean

class ChatUser() {

    /**
     * The empty default lets the no-argument constructor work on its own.
     */
    var userID: String = ""
    var avatar: String = ""
    var nickname: String = ""

    // Null values fall back to empty strings
    constructor(
        userID: String?,
        avatar: String?,
        nickname: String?
    ) : this() {
        this.userID = userID ?: ""
        this.avatar = avatar ?: ""
        this.nickname = nickname ?: ""
    }
}
