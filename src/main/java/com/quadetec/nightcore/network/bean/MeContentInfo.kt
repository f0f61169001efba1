/*
 * Describes one content post with its author, text, publish time and media. images is a list of
 * strings, while videoUrl and videoCoverPic are single values.
 */
package com.quadetec.nightcore.network.bean

data class MeContentInfo(
        var id: String,
        var username: String,
        var avatar: String,
        var status: String,
        var videoUrl: String,
        var videoCoverPic: String,
        var content: String,
        var publishTime: String,
        var images: MutableList<String>
)
//动态内容
