/*
 * One coin entry; num, price and both times are held as strings.
 */
package com.quadetec.nightcore.network.bean

data class CoinListInfo(
    var id : String,
    var num : String,
    var price : String,
    var createTime : String,
    var updateTime : String
)
