/*
 * Read-only entry with an id, nickName, avatar and an Int isOnline value.
 */
package com.quadetec.nightcore.network.bean

data class RecommendUsersBean(
    val id: Int,
    val nickName: String,
    val isOnline: Int,
    val avatar: String
)
