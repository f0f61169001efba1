/*
 * One bill line with an Int num, display time text, a title and an Int sendOrReceive.
 */
package com.quadetec.nightcore.network.bean

data class BillDetailBean(var num: Int, var showTime: String, var title: String, var sendOrReceive: Int)
