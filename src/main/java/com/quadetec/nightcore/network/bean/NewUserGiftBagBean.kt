/*
 * Mutable record pairing integer num, type and giftId values with an image string.
 */
package com.quadetec.nightcore.network.bean

data class NewUserGiftBagBean(
    var num: Int,
    var type: Int,
    var giftId: Int,
    var giftImg: String
)
