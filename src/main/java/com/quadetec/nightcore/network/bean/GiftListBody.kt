/*
 * Pairs a read-only List of GiftListBean entries with an Int userCoin value.
 */
package com.quadetec.nightcore.network.bean

data class GiftListBody(
    var giftList: List<GiftListBean>,
    var userCoin: Int
)
