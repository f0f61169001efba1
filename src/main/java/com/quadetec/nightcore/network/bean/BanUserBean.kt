/*
 * Mutable data class with five non-null properties; equality and copy() come from the data class.
 */
package com.quadetec.nightcore.network.bean

data class BanUserBean(
var id: Int,
var time: String,
var remark: String,
var accountId: String,
var status: Int)
