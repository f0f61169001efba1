/*
 * Holds a topic id and name; isClick defaults to false when omitted.
 */
package com.quadetec.nightcore.network.bean

data class TopicList(
    var id: String,
    var name: String,
    var isClick: Boolean = false
)
