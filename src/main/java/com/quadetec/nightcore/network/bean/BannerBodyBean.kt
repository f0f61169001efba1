/*
 * One page of BannerBen items, together with the page count, current page and total.
 */
package com.quadetec.nightcore.network.bean

data class BannerBodyBean(
var pages: Int,
var currentPage: Int,
var total: Int,
var list: List<BannerBen>)
