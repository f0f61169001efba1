/*
 * Paging parameters for a dating query: the current page and the page size.
 */
package com.quadetec.nightcore.network.bean

data class FindDatingRequest(
    var currentPage: Int, var pageSize: Int
)
