/*
 * Holds one post with its author's profile, like and comment counts, follow state, coordinates,
 * video link and pictures; IndexNamicBean and IndexNamicListResponse both carry lists of this type
 * as their data.
 */
package com.quadetec.nightcore.network.bean

data class IndexDynamicBean(
    //是否点过赞
    var isLike: Int,
    var gender: Int,
    var charmLevel: Int,
    var wealthLevel: Int,
    var likeCount: Int,
    //post_type
    var type: Int,
    //用户userid
    var userId: Int,
    var isVip: Int,
    var commentCount: Int,
    //是否关注
    var isFollow: Int,
    //动态id
    var id: Int,
    var age: Int,
    var height: Int,
    var city: String,
    var nickName: String,
    var showTime: String,
    var userAvatar: String,
    var content: String,
    var videoUrl: String,
    var createTime: String,
    var latitude: Double,
    var longitude: Double,
    var postPics: List<PostPic>
)
