/*
 * Wraps an Int status, a message and a list of follow entries.
 */
package com.quadetec.nightcore.network.bean

data class UserFlollowReturn(var status: Int, var msg: String, var data: List<UserFlollowReturnBean>)
