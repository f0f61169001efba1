package com.quadetec.nightcore.network.bean

import java.io.Serializable

/**
 * Wraps a generic payload with a status code and message; Java-serializable.
 */
data class RespondBody<D>(
    var data: D,

    val msg: String, //提示信息
    val status: Int
) : Serializable
