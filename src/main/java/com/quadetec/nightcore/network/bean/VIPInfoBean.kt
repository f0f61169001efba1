/*
 * Mutable data class of five pricing fields, where singlePrice alone is a Double.
 */
package com.quadetec.nightcore.network.bean

data class VIPInfoBean(
    var singlePrice: Double,
    var price: Int,
    var isFirstRecharge: Int,
    var monthNum: Int,
    var id: Int
)
