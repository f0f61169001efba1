/*
 * Holds three required Int values: msgPrice, userCoin and isMutualFollow.
 */
package com.quadetec.nightcore.network.bean

data class ChatBalance (
    var msgPrice : Int,
    var userCoin : Int,
    var isMutualFollow : Int,
)
