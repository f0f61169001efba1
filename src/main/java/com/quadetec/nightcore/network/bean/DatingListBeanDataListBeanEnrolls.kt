/*
 * Data record of id, avatar and nickname, listed in DatingListBeanDataListBean's enrolls.
 */
package com.quadetec.nightcore.network.bean

data class DatingListBeanDataListBeanEnrolls(
    var id: Int,
    var avatar: String,
    var nickname: String
)
