/*
 * Pairs an integer isReceive value with a non-null list of NewUserGiftBagBean entries.
 */
package com.quadetec.nightcore.network.bean

data class NewUserGiftBagBodyBean(
    var isReceive: Int,
    var list: List<NewUserGiftBagBean>
)
