/*
 * Holds the audioPrice and vedioPrice values and a nullable memberFree amount.
 */
package com.quadetec.nightcore.network.bean

data class UserCallPriceBean(
    val audioPrice: Int,
    val vedioPrice: Int,
    var memberFree:Int?//vip免费时长
)
