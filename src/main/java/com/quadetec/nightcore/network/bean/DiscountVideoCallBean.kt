/*
 * Read-only video call entry with price, user id, online state and URL.
 */
package com.quadetec.nightcore.network.bean

data class DiscountVideoCallBean(
    val videoPrice: Int,
    val nickName: String,
    val isOnline: Int,
    val type: Int,
    val url: String,
    val userId: Int,
    val smooth: String,
)
