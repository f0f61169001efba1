/*
 * Mutable row holding userId, sort and price as Int, with an avatar and a nickName.
 */
package com.quadetec.nightcore.network.bean

data class BlindBoxListBean(
    var userId: Int,
    var sort: Int,
    var avatar: String,
    var nickName: String,
    var price: Int
)
