/*
 * Single mutable record with an Int id and status, time as text and a remark.
 */
package com.quadetec.nightcore.network.bean

data class BehaviorUserBean(var id: Int, var time: String, var remark: String, var status: Int)
