/*
 * Four integer prices for the broadcast wall, split into gift and recharge values, each with a
 * fixed-wall counterpart.
 */
package com.quadetec.nightcore.network.bean

data class BroadcastWallDataUpperWall(
    var rechargePrice: Int,
    var fixedWallGiftPrice: Int,
    var giftPrice: Int,
    var fixedWallRechargePrice: Int,
)
