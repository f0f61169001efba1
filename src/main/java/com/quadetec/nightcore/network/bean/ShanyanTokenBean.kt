package com.quadetec.nightcore.network.bean

/**
 * The one-key login result: the token the server exchanges for the phone number.
 */
data class ShanyanTokenBean(
    var token: String
)
