/*
 * Has a numeric status and message, with data holding a list of StarFaceBean entries.
 */
package com.quadetec.nightcore.network.bean

data class StarFace(
    var status: Int,
    var msg: String,
    var data: List<StarFaceBean>,
)
