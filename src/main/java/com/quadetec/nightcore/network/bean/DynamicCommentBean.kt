/*
 * Mutable data holder for one comment, with its author's profile fields.
 */
package com.quadetec.nightcore.network.bean

data class DynamicCommentBean(
    var id:Int,
    var createTime:String,
    var showTime:String,
    var userId:Int,
    var userAvatar:String,
    var nickName:String,
    var userGender:Int,
    var wealthLevel:Int?,
    var charmLevel:Int?,
    var isVip:Int,
    var comment:String,
    var reply:CommentReplyBean?
)
