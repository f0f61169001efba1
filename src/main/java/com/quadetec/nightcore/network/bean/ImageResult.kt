/*
 * Holds idcard_bbox as a read-only list of integer lists, set once.
 */
package com.quadetec.nightcore.network.bean

data class ImageResult(
    val idcard_bbox: List<List<Int>>
)
