/*
 * Wraps a phone-login response, with a numeric status and message around a Login payload.
 */
package com.quadetec.nightcore.network.bean

data class LoginPhone(
    var status: Int,
    var msg: String,
    var data:Login
)
