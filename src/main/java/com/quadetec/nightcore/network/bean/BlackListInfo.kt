/*
 * One list entry whose userId, username and avatar are all strings.
 */
package com.quadetec.nightcore.network.bean

data class BlackListInfo(
    var userId: String,
    var username: String,
    var avatar: String
)
