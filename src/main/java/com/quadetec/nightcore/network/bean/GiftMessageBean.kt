/*
 * Carries the details of one gift sent by a user; both ids are Float values.
 */
package com.quadetec.nightcore.network.bean

data class GiftMessageBean(
    var sendUserId: Float,
    var sendUserNickName: String,
    var giftId: Float,
    var giftName: String,
    var thumbImg: String,
    var giftUrl: String,
    var sendUserAvatar: String
)
