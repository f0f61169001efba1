/*
 * Mutable record of an Int type, value and giftId, with a thumbnail and a title.
 */
package com.quadetec.nightcore.network.bean

data class BlindBoxBean(
    var type: Int,
    var value: Int,
    var giftId: Int,
    var thumbImg: String,
    var title: String
)
