/*
 * Mutable data class for an album entry: id, url, status code and sort value.
 */
package com.quadetec.nightcore.network.bean

data class AlbumBean(
    var albumId: Int,
    var url: String,
    var status: Int,
    var sort: Int
)
