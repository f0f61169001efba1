/*
 * Pairs a picture URL with a mutable integer sort value.
 */
package com.quadetec.nightcore.network.bean

data class PostPic(
    var picUrl: String,
    var sort: Int
)
