/*
 * Describes one image folder with its name, path, first image and contained images.
 */
package com.quadetec.nightcore.network.bean

/**
 * If omitted, imageList starts as an empty ArrayList and isCheckout starts as false.
 */
data class FolderSelect(
    var name: String,
    var path: String,
    var firstImagePath: String,
    var imageList: MutableList<ImageSelect> = ArrayList(),
    var isCheckout: Boolean = false,
)
