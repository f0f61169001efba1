/*
 * Holds a tag that pairs an Int color with text and an isHttp flag.
 */
package com.quadetec.nightcore.network.bean

data class TagBean(
    var color: Int,
    var text: String,
    var isHttp: Boolean,
)
