/*
 * Response wrapper whose status is an Int, unlike BannerListBean's String status, around
 * BillDetailBean entries.
 */
package com.quadetec.nightcore.network.bean

data class BillDetail(var msg: String, var status: Int, var data: List<BillDetailBean>)
