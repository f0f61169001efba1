/*
 * Holds one post with its text, counters, author profile, location and attached media (a video URL
 * or a list of PostPic), all as mutable properties.
 */
package com.quadetec.nightcore.network.bean

/**
 * Every property is non-null and has no default; flags such as isVip and isLike are Ints, not
 * Booleans.
 */
data class DynamicInfo(
    var id: Int,
    var content: String,
    var commentCount: Int,
    var likeCount: Int,
    var createTime: String,
    var showTime: String,
    var nickName: String,
    var userAvatar: String,
    var longitude: Double,
    var latitude: Double,
    var city: String,
    var type: Int,
    var videoUrl: String,
    var postPics: List<PostPic>,
    var isVip: Int,
    var gender: Int,
    var charmLevel: Int,
    var wealthLevel: Int,
    var height: Int,
    var age: Int,
    var isLike: Int
)
