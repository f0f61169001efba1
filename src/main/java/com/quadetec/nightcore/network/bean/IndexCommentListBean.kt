/*
 * Response holding a mutable list of Comment with message and integer status.
 */
package com.quadetec.nightcore.network.bean

data class IndexCommentListBean(
    var data: MutableList<Comment>,
    var msg: String,
    var status: Int
)
