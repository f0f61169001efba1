/*
 * Holds a response with a numeric status, a message and plain-text data.
 */
package com.quadetec.nightcore.network.bean

data class SmsCode(
    var status: Int,
    var msg: String,
    var data: String,
)
