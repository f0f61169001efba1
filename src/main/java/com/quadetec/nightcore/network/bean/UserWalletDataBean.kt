/*
 * Mutable data class whose twelve constructor properties all feed the generated equals, hashCode,
 * toString and copy.
 */
package com.quadetec.nightcore.network.bean

data class UserWalletDataBean(
    var rechargeId: Int,
    var firstRecharge: Int,
    var amount: Int,
    var price: Int,
    var discountPrice: Int,
    var isDiscount: Int,
    var isCombo: Int,
    var title: String,
    var comboCoinNum: Int,
    var comboGiftId: Int,
    var comboGiftNum: Int,
    var comboGiftName: String
)
