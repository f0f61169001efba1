package com.quadetec.nightcore.network.bean

//动态列表返回
data class IndexNamicListResponse(
    var status: Int,
    var msg: String,
    //动态列表数据
    var data: List<IndexDynamicBean>
)
