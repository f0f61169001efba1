package com.quadetec.nightcore.network.bean

//首页推荐用户数据
data class UserListBean(
    var nullDataMark: Int ,//是否为空数据的标记
    var list: List<UserList>
)
