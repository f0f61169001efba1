/*
 * All eight properties, even id, sort and deleted, are non-null Strings.
 */
package com.quadetec.nightcore.network.bean

data class BannerList(
    var createTime: String,
    var deleted: String,
    var id: String,
    var imgUrl: String,
    var name: String,
    var skipUrl: String,
    var sort: String,
    var updateTime: String
)
