/*
 * Mirrors GiftInfoBean field for field, with the same eight names and types, but as a separate
 * class.
 */
package com.quadetec.nightcore.network.bean

data class GiftListBean(
    var giftId: Int,
    var giftName: String,
    var price: Int,
    var thumbImg: String,
    var isDiscount: Int,
    var type: Int,
    var giftUrl: String,
    var isVip: Int
)
