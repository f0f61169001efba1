/*
 * Mutable data class holding an id, text content and two Int codes, status and type.
 */
package com.quadetec.nightcore.network.bean

data class AccostBean(
    var id: Int,
    var content: String,
    var status: Int,
    var type: Int
)
