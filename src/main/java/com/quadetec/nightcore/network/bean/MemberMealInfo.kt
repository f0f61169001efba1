/*
 * Plain mutable record whose id, price and timestamps are all kept as strings.
 */
package com.quadetec.nightcore.network.bean

data class MemberMealInfo(
    var id: String,
    var name: String,
    var price: String,
    var createTime: String,
    var updateTime: String
)
