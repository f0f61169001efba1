/*
 * Holds a mutable list of UserList entries plus the nullDataMark flag.
 */
package com.quadetec.nightcore.network.bean

data class HomeUserListBeanData(
    var nullDataMark: Int,//1空用户
    var list: MutableList<UserList>
)
