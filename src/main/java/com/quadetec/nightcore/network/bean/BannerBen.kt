/*
 * Mutable data class with seven non-null properties; equality and copy() come from the data class.
 */
package com.quadetec.nightcore.network.bean

data class BannerBen(
    var imgUrl: String,
    var location: Int,
    var id: Int,
    var sort: Int,
    var title: String,
    var type: Int,
    var skipUrl: String
)
