/*
 * Pairs a path string with an isCheckout flag; both can change later.
 */
package com.quadetec.nightcore.network.bean

data class ImageSelect(
    var path: String,
    var isCheckout: Boolean
)
