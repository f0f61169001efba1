/*
 * Wraps the home user list response with an integer status and message.
 */
package com.quadetec.nightcore.network.bean

data class HomeUserListBean(
    var status: Int,
    var msg: String,
    var data: HomeUserListBeanData
)
