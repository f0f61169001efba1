/*
 * Holds two mutable lists of GiftInfoBean entries, commonList and memberList, which callers can
 * change in place.
 */
package com.quadetec.nightcore.network.bean

data class GiftInfo(
    var commonList: MutableList<GiftInfoBean>,
    var memberList: MutableList<GiftInfoBean>
)
