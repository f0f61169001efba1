package com.quadetec.nightcore.network.bean

import org.json.JSONObject

/**
 * Pairs a status code and message with an untyped org.json object payload.
 */
data class ReturnData(
    var status: Int,
    var msg: String,
    var data: JSONObject
)
