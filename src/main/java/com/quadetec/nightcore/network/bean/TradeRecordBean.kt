/*
 * Wraps a message, a status string and a list of TradeRecordInfo items.
 */
package com.quadetec.nightcore.network.bean

data class TradeRecordBean(
    var msg: String,
    var status: String,
    var data: List<TradeRecordInfo>
)
