/*
 * Mutable data class of video fields, all strings except one Boolean flag.
 */
package com.quadetec.nightcore.network.bean

data class VideoInfo(
    var ThumbPath: String,
    var path: String,
    var Title: String,
    var DisplayName: String,
    var MimeType: String,
    var duration: String,
    var size: String,
    var isCheckout: Boolean = false
)
