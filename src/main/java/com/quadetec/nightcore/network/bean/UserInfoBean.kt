/*
 * Groups one user's identity, account, counter and flag values, plus a nested UserSettingResponse,
 * into a single mutable value class.
 */
package com.quadetec.nightcore.network.bean

/**
 * All 29 properties are vars and feed the generated equals, hashCode, copy and toString; only
 * vipExpireTime is nullable, and yes/no-style fields such as isVip are Ints.
 */
data class UserInfoBean(
    var userId: Int,
    var accountId: String,
    var nickname: String,
    var gender: Int,
    var age: String,
    var level: String,
    var footprintNum: String,
    var avatar: String,
    var userSettingResponse: UserSettingResponse,
    var userCoin: Int,
    var balance: String,
    var alipayAccount: String,
    var realName: String,
    var isVip: Int,
    var vipExpireTime: String?,
    var loginType: String,
    var mobile: String,
    var bevisitorCount: Int,
    var visitorCount: Int,
    var fansCount: Int,
    var isSetPwd: Int,
    var isPerson: Int,
    var isRealId: Int,
    var signDays: Int,
    var followerCount: Int,
    var todayIsSign: Int,
    var isReceiveNewUserGiftBag: Int,
    var isTeenagers: Int,
    var status: Int
)
