/*
 * Mutable record of a taskTitle string with integer taskType and num values.
 */
package com.quadetec.nightcore.network.bean

data class NotificationBean(
    var taskTitle: String,
    var taskType: Int,
    var num: Int
)
