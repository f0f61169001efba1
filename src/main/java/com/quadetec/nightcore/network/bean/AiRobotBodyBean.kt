/*
 * Data class pairing a list of AiRobotProblemBean entries with a content string.
 */
package com.quadetec.nightcore.network.bean

data class AiRobotBodyBean(
    var list: List<AiRobotProblemBean>,
    var content: String
)
