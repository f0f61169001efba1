/*
 * Data class whose type is fixed after construction while icon, title and status stay mutable.
 */
package com.quadetec.nightcore.network.bean

data class AuthenticationItemBean(
    val type: Int,
    var icon: Int,
    var title: String,
    var status: Int
)
