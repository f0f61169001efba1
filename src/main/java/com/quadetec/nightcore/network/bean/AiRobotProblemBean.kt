/*
 * Immutable data class holding a problem, its answer and an Int type code.
 */
package com.quadetec.nightcore.network.bean

data class AiRobotProblemBean(
    val problem: String,
    val answer: String,
    val type: Int
)
