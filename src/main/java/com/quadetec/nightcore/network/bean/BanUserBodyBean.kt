/*
 * One page of BanUserBean items, together with the page count, current page and total.
 */
package com.quadetec.nightcore.network.bean

data class BanUserBodyBean(
var pages: Int,
var currentPage: Int,
var total: Int,
var list: List<BanUserBean>)
