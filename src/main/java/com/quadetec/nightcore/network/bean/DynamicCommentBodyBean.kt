/*
 * Pairs an id with its list of DynamicCommentBean items.
 */
package com.quadetec.nightcore.network.bean

data class DynamicCommentBodyBean(
    var id:Int,
    var commentList:List<DynamicCommentBean>
)
