package com.quadetec.nightcore.network.bean

//生活照片
data class UserLifeInfoBean (
    var lifeId: Int,
    var imgUrl: String,
    var sort: Int,
    var type: Int
)
