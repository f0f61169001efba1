/*
 * Read-only wrapper of status, msg and a list of RecommendUsersBean entries.
 */
package com.quadetec.nightcore.network.bean

data class RecommendUsers(
    val status: Int,
    val msg: String,
    val data: List<RecommendUsersBean>
)
