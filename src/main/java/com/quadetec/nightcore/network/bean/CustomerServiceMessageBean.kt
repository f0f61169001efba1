package com.quadetec.nightcore.network.bean

/*{
    "id": 消息id
    "sessionId": 会话id
    "type": 消息类型
    "content": 消息内容
    "createTime": 创建时间
}*/
data class CustomerServiceMessageBean(
    var id: Int,
    var sessionId: String,
    var type: Int,
    var content: String,
    var createTime: String,
    )
