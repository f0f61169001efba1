package com.quadetec.nightcore.network.bean

/**
 * Groups the image, icon, title, description and link address used when sharing content, all as
 * plain strings.
 */
data class ShareUrlBean(
    var image: String,// 图片（道具下架，小视频分享等代表图片）
    var icon: String,// 用户/房间logo
    var title: String,// 标题(用户昵称、小视频描述)
    var description: String,// 描述（房间描述，分类描述（性别龄-城市各种），游戏介绍等等）
    var shareUrl: String// 地址
)
