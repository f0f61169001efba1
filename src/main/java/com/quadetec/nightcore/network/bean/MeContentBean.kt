/*
 * Wraps a mutable list of MeContentInfo items with a message and a status, where status is a
 * String.
 */
package com.quadetec.nightcore.network.bean

data class MeContentBean(var msg: String, var status: String, var data: MutableList<MeContentInfo>)
//动态主体
