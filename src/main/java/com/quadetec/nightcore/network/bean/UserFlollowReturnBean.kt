/*
 * Describes one user entry with ids, profile fields and Int flags such as isOnline, isVip and
 * isFollow.
 */
package com.quadetec.nightcore.network.bean

data class UserFlollowReturnBean(
        var userId: Int,
        var accountId: String,
        var gender: Int,
        var nickname: String,
        var isOnline: Int,
        var avatar: String,
        var isVip: Int,
        var age: Int,
        var height: Int,
        var isPerson: Int,
        var charmLevel: Int,
        var wealthLevel: Int,
        var isFollow: Int
)
