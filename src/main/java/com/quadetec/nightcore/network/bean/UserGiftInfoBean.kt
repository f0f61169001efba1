/*
 * Holds one gift entry: its id, name, count and thumbnail image string.
 */
package com.quadetec.nightcore.network.bean

data class UserGiftInfoBean(
        //礼物id
        var giftId: Int,
        //礼物名
        var giftName: String,
        //个数
        var num: Int,
        //缩略图
        var giftThumbImg: String
)
