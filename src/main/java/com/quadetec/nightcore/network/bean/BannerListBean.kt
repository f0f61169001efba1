/*
 * Response wrapper pairing a String status and msg with a list of BannerList items.
 */
package com.quadetec.nightcore.network.bean

data class BannerListBean(
    var status: String,
    var msg: String,
    var data: List<BannerList>
)
