package com.quadetec.nightcore.network.bean

/**
 * 礼物类型
 */
data class GiftInfoBean(
    var giftId: Int,
    var giftName: String,
    var price: Int,//礼物价值
    var thumbImg: String,//礼物图
    var isDiscount: Int,
    var type: Int,
    var giftUrl: String,//礼物动画
    var isVip: Int,//是否尊贵礼物清单

)
