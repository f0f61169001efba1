/*
 * Holds a task's fields; only status can change after construction.
 */
package com.quadetec.nightcore.network.bean

data class TaskStatusBean(
    val num: Int,
    val describe: String,
    val type: Int,
    val title: String,
    var status: Int
)
