/*
 * Mutable data holder for a post's text, type, optional media, city and coordinates.
 */
package com.quadetec.nightcore.network.bean

data class DynamicBody(
    var content: String,
    var type: Int,
    var imgStr: String?,
    var videoUrl: String?,
    var city: String,
    var longitude: Double,
    var latitude: Double,
)
