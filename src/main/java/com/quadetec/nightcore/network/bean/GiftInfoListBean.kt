/*
 * Wraps a GiftInfo payload together with a message string and an Int status.
 */
package com.quadetec.nightcore.network.bean

data class GiftInfoListBean(
    var data: GiftInfo,
    var msg: String,
    var status: Int
)
