/*
 * Wraps a status code and msg text around a RankingListReturnData payload.
 */
package com.quadetec.nightcore.network.bean

data class RankingListReturn(
    var status: Int,
    var msg: String,
    var data: RankingListReturnData
)
