/*
 * One broadcast wall entry: user and receiver names and avatars, gift name, thumbnail, recharge
 * number, show time, user id and an integer type code.
 */
package com.quadetec.nightcore.network.bean

data class BroadcastWallDataBean(
    var rechargeNum: Int,
    var receiveNickName: String,
    var giftName: String,
    var nickName: String,
    var showTime: String,
    var thumbImg: String,
    var avatar: String,
    var type: Int,
    var userId: Int,
    var receiveAvatar: String
)
