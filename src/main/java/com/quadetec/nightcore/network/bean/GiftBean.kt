/*
 * Holds one gift's name, images, prices, flags, count and date strings; data-class equality
 * compares all fourteen fields.
 */
package com.quadetec.nightcore.network.bean

data class GiftBean(
    var giftId: Int,
    var giftName: String,
    var thumbImg: String,
    var giftUrl: String,
    var isVip: Int,
    var price: Int,
    var showPrice: Int,
    var type: Int,
    var cnt: Int,
    var isDiamondsShow: Int,
    var starDrillRate: Int,
    var startDate: String,
    var endDate: String,
    var discountPrice: Int
)
