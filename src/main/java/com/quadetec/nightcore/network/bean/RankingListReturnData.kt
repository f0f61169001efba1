/*
 * Holds the ranks list and a separate own entry, both RankingListReturnDataBean.
 */
package com.quadetec.nightcore.network.bean

data class RankingListReturnData(
    var ranks: List<RankingListReturnDataBean>,
    var own: RankingListReturnDataBean
)
