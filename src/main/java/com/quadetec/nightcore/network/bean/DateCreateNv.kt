package com.quadetec.nightcore.network.bean

/*
{
    "dateAddress": 约会地点
    "type": 约会类别
    "giftId": 赠送的礼物id
    "dateTime": 约会时间
    "dateNote": 约会注意事宜
}*/

data class DateCreateNv(var dateAddress: String, var type: Int, var giftId: Int, var dateTime: String, var dateNote: String)
