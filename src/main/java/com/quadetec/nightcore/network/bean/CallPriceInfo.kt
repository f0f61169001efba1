package com.quadetec.nightcore.network.bean

/**
 * 数据实体类
 */
data class CallPriceInfo (

    var id : String,
    var level : String,
    var num : String,
    var createTime : String,
    var updateTime : String
)
