/*
 * Wraps a GiftListBody payload with a message; unlike GiftInfoListBean, status is a String.
 */
package com.quadetec.nightcore.network.bean

data class GiftList(
    var status: String,
    var msg: String,
    var data: GiftListBody
)
