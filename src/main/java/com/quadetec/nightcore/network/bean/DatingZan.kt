package com.quadetec.nightcore.network.bean

/**
 * Request body naming one dating entry by id, sent as JSON for a like or a delete.
 */
data class DatingZan(
    var id: Int
)
