/*
 * Wraps a list of posts with a message and a String status.
 */
package com.quadetec.nightcore.network.bean

data class IndexNamicBean(
    var data: List<IndexDynamicBean>,
    var msg: String,
    var status: String
)
