/*
 * Pairs a mutable integer code with a message string for a payment result.
 */
package com.quadetec.nightcore.network.bean

data class PayResultBean(
    var code: Int,
    var msg: String
)
