/*
 * Post record combining text content, comment and like counts, two time strings, poster details,
 * coordinates with city, a type code and media as a video URL plus PostPic images.
 */
package com.quadetec.nightcore.network.bean

data class LatelyDynamicInfoBean(
    var id: Int,
    var content: String,
    var commentCount: Int,
    var likeCount: Int,
    var createTime: String,
    var showTime: String,
    var nickName: String,
    var userMobile: String,
    var userAvatar:String,
    var longitude: Double,
    var latitude: Double,
    var city: String,
    var type: Int,
    var videoUrl: String,
    var postPics: List<PostPic>
)
