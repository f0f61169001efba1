/*
 * Paged result holding pages, currentPage and total counts alongside a list of
 * LikeMeReturnDataBean entries.
 */
package com.quadetec.nightcore.network.bean

data class LikeMeReturnData(
    var pages: Int,
    var currentPage:Int,
    var total:Int,
    var list: List<LikeMeReturnDataBean>
)
