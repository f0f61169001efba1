/*
 * Carries a paged video query as three mutable integers: type, page and page size.
 */
package com.quadetec.nightcore.network.bean

data class FreeVideoRequest (
    var type: Int,
    var currentPage: Int,
    var pageSize: Int
)
