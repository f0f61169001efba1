/*
 * Mutable data class for one visitor's profile; only avatar may be null, and age and height are
 * strings.
 */
package com.quadetec.nightcore.network.bean

data class VisitorInfoBean (

    var userId: Int,
    var accountId: String,
    var nickName: String,
    var gender: Int,
    var age: String,
    var avatar: String?,
    var height: String,
    var isVip: Int,
    var isPerson: Int,
    var isOnline: Int,
    var createTime: String,
    var showTime: String

)
