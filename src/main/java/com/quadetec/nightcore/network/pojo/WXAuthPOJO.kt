package com.quadetec.nightcore.network.pojo

/**
 * Carries an integer state, a message and a code string.
 */
data class WXAuthPOJO(var state: Int, var msg: String, var code: String)
