package com.quadetec.nightcore.network.bean

/**
 * 礼物内容
 */
data class GiftBody (
    var giftList: List<GiftBean>,
    var userCoin: Int
)
