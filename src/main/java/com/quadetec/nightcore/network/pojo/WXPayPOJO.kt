package com.quadetec.nightcore.network.pojo

/**
 * Carries an integer state and a message string, both mutable.
 */
data class WXPayPOJO(var state: Int, var msg: String)
