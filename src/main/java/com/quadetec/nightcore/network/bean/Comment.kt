package com.quadetec.nightcore.network.bean

/**
 * userId is a String here but an Int in ChatUserBean, so convert before comparing.
 */
data class Comment(
    var avatar: String, //头像
    var comment: String,//评论
    var userId: String, //用户Id
    var username: String, //用户昵称
)
