package com.quadetec.nightcore.network.bean

/**
 * The user id carried in SmsCodes.data.
 */
data class UserID(
    var userId: Int
)
