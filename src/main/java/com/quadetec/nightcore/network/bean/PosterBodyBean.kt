/*
 * Holds a list of PosterBean items together with pages, currentPage and total.
 */
package com.quadetec.nightcore.network.bean

data class PosterBodyBean(
    var pages: Int,
    var currentPage: Int,
    var total: Int,
    var list: List<PosterBean>
)
