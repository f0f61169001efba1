/*
 * Pairs an upper-wall price summary with two lists of broadcast wall entries, one regular and one
 * fixed.
 */
package com.quadetec.nightcore.network.bean

data class BroadcastWallData(
    var upperWall: BroadcastWallDataUpperWall,
    var list: List<BroadcastWallDataBean>,
    var fixedList: List<BroadcastWallDataBean>,
)
