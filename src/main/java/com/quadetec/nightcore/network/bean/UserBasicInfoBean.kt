package com.quadetec.nightcore.network.bean

/**
 * Counts and isVip are strings; only the charm and wealth fields may be null.
 */
data class UserBasicInfoBean(
    var gender: Int,//用户性别
    var charmLevel: String?,//用户魅力等级
    var nickName: String,//用户昵称
    var wealthLevel: String?,//用户财富等级
    var fansCount: String,//关注我的人
    var avatar: String,//用户头像
    var charmValue: String?,
    var followerCount: String,//我关注的人
    var isVip: String,//是否为vip
    var wealthValue: String?,
    var isPerson:Int,//是否为真人
    var ipAddress:String//IP 归属区
)
