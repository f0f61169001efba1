/*
 * One page of BeautyFaceBean entries with page count, current page and total; the list is mutable,
 * so callers can change it in place.
 */
package com.quadetec.nightcore.network.bean

data class BeautyFaceBodyBean(
    var pages: Int,
    var currentPage: Int,
    var total: Int,
    var list: MutableList<BeautyFaceBean>
)
