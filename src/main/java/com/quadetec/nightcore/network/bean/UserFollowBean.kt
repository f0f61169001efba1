/*
 * Pairs a target user id with a type, both Strings, unlike the Int userId elsewhere.
 */
package com.quadetec.nightcore.network.bean

data class UserFollowBean(
        var followUserId: String,
        var type: String
)
