/*
 * Holds a record's title, date and amount, each kept as a string.
 */
package com.quadetec.nightcore.network.bean

data class TradeRecordInfo(
    var title: String,
    var date: String,
    var amount: String,
)
