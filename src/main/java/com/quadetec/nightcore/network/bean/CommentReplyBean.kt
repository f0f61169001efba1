/*
 * Describes a reply's user; both levels may be null, and only the charm level is read-only.
 */
package com.quadetec.nightcore.network.bean

data class CommentReplyBean(
    var replyUserAvatar: String,
    var replyUserWealthLevel: Int?,
    val replyUserCharmLevel: Int?,
    var replyUserIsVip: Int, //是否VIp
    var replyNickname: String,
    var replyUserGender: Int
)
