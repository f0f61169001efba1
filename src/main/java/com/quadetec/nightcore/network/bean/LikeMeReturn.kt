/*
 * Response wrapper pairing a status code and message with a LikeMeReturnData payload.
 */
package com.quadetec.nightcore.network.bean

data class LikeMeReturn(
    var status:Int,
    var msg:String,
    var data:LikeMeReturnData
)
