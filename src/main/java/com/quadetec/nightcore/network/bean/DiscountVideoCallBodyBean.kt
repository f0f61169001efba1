/*
 * Pairs an Int existence value with video call entries, where only the list is reassignable.
 */
package com.quadetec.nightcore.network.bean

data class DiscountVideoCallBodyBean(
    val existence: Int,
    var list: List<DiscountVideoCallBean>
)
