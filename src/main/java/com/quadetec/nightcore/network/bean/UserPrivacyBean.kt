/*
 * Holds five mutable integer privacy values, with data-class equality, copying and toString.
 */
package com.quadetec.nightcore.network.bean

data class UserPrivacyBean (
    var gift: Int,
    var giftFlotScreen: Int,
    var guard: Int,
    var level: Int,
    var rankInfo: Int
)
