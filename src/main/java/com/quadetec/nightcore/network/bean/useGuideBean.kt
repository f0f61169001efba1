/*
 * Holds a response with a message, a status string and a list of useGuideInfo entries.
 */
package com.quadetec.nightcore.network.bean

data class useGuideBean(
    var msg: String,
    var status: String,
    var data: List<useGuideInfo>
)
