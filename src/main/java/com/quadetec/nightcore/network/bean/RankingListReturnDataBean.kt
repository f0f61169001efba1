/*
 * One entry with account id, nickname, avatar, gender, totalValue and sort.
 */
package com.quadetec.nightcore.network.bean

data class RankingListReturnDataBean(
    var totalValue: Int,
    var accountId: String,
    var gender: Int,
    var nickName: String,
    var sort: Int,
    var avatar: String
)
