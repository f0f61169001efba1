/*
 * Wraps a status code and message around one non-null video payload.
 */
package com.quadetec.nightcore.network.bean

data class FreeVideoReturn (
    var status: Int,
    var msg: String,
    var data: FreeVideoReturnData
)
