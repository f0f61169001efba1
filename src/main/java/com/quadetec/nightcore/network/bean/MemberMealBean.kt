/*
 * Wraps a message, a status and a non-null list of MemberMealInfo entries.
 */
package com.quadetec.nightcore.network.bean

data class MemberMealBean(
    var msg: String,
    var status: String,
    var data: List<MemberMealInfo>
)
