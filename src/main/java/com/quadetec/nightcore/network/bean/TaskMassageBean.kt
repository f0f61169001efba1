/*
 * Holds a task title, an integer task type and a number, all mutable.
 */
package com.quadetec.nightcore.network.bean

data class TaskMassageBean(
    var taskTtile: String,
    var taskType: Int,
    var num: Int
)
