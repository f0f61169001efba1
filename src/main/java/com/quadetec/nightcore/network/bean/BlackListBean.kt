/*
 * Mutable wrapper of a string msg, a string status and a list of BlackListInfo entries.
 */
package com.quadetec.nightcore.network.bean

data class BlackListBean(
    var msg: String,
    var status: String,
    var data: List<BlackListInfo>
)
