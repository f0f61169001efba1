/*
 * One call log row: a user's id, name and avatar, a time string, integer type and status codes,
 * and a seconds count.
 */
package com.quadetec.nightcore.network.bean

data class CallLogBean(
    var userId: Int,
    var nickName: String,
    var avatar: String,
    var time: String,
    var type: Int,
    var status: Int,
    var seconds: Int

)
