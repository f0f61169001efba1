/*
 * Wraps a status string, a message and a list of TopicList items.
 */
package com.quadetec.nightcore.network.bean

data class TopicListBean(
    var status: String,
    var msg: String,
    var data: List<TopicList>
)
