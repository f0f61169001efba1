package com.quadetec.nightcore.network.bean

/**
 * Holds a session id together with its code, both kept as strings.
 */
data class SessionCodeBean(
    val session_id: String,
    val code: String
)
