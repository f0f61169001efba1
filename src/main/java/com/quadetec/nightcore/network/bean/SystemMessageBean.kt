/*
 * Holds a message record; userId, type, describe and showTime cannot be reassigned, and the
 * nullable fields may be absent.
 */
package com.quadetec.nightcore.network.bean

data class SystemMessageBean(
    val userId: Int,
    val type: Int,
    val describe: String,
    val showTime: String,
    var extendId: Int?,
    var avatar: String?,
    var nickname: String?,
    var extendText: String?,
    var extendUrl: String?,
    var title: String?,
    var content: String,
)
