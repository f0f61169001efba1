/*
 * Describes another user's profile, online and mutual-follow flags, and a Double closeness degree.
 */
package com.quadetec.nightcore.network.bean

data class IntimacyBean(
    val gender: Int,
    val isMutualFollow: Int,
    val nickName: String,
    val degree: Double,
    val avatar: String,
    val userId: Int,
    val age: Int,
    val isPerson: Int,
    val height: Int,
    val isOnline: Int
)
