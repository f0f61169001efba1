package com.quadetec.nightcore.network.bean

/*{
    "id": 表情包的id
    "type": 表情包类型
    "content": 图片地址
}*/
data class CommonWordBean(
    var isSeletet: Boolean,
    var id: Int,
    var type: Int,
    var content: String,
)
