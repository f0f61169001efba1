/*
 * Describes one entry in that list; videoUrl may be null, and userId and accountId cannot be
 * reassigned.
 */
package com.quadetec.nightcore.network.bean

data class StarFaceBean(
    var avatar: String,
    var nickName: String,
    val userId: Int,
    val accountId: Int,
    val videoUrl: String?
)
