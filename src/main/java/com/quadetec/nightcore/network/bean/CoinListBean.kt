/*
 * Carries msg and status strings with a mutable list of CoinListInfo entries.
 */
package com.quadetec.nightcore.network.bean

data class CoinListBean(
    var msg : String,
    var status : String,
    var data : MutableList<CoinListInfo>
)
