/*
 * Immutable record pairing a user id with integer type and status codes.
 */
package com.quadetec.nightcore.network.bean

data class UserStatusMessageBean( val userId: Int,val type:Int,val status:Int)
