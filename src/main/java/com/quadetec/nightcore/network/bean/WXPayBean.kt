/*
 * Holds six payment request fields, all non-null strings, including timestamp and sign.
 */
package com.quadetec.nightcore.network.bean

data class WXPayBean (

    var appid: String,
    var noncestr: String,
    var partnerid: String,
    var prepayid: String,
    var sign: String,
    var timestamp : String

)
