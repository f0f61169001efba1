/*
 * Pairs the user's coin count as an Int with a mutable UserWalletDataBean list.
 */
package com.quadetec.nightcore.network.bean

data class CoinMenuBean (
    var userCoin : Int,
    var list : MutableList<UserWalletDataBean>
)
