package com.quadetec.nightcore.network.bean

/**
 * Describes one call's id, VIP flag, optional free-video count, pricing, time limit, coins and
 * nullable label lists.
 */
data class SingleCallInfo(
    val callId: Int,
    val isVip: Int,
    var freeVideoNum: Int?,
    val charge: Int,// 发起通话的费率
    val payPrice: Int,
    var maxTalkMin: Int,
    var maleCoin: Int,// 男生的金币
    val femaleLables: List<LabelInfo>?,// 女性标
    val melaLables: List<LabelInfo>?// 男性标
)
