/*
 * Holds one account's profile and level data as returned by the network layer.
 */
package com.quadetec.nightcore.network.bean

/**
 * isOnline, isVip and isPerson are Int rather than Boolean, so callers compare numbers.
 */
data class LikeMeReturnDataBean(//喜欢我(谁喜欢我)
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
    var wealthLevel: Int
    )
