/*
 * Plain mutable data record that holds scalar fields together with a nested list of enroll entries
 * and a nested user object.
 */
package com.quadetec.nightcore.network.bean

/**
 * Every property is a var with a non-null type and no default value.
 */
data class DatingListBeanDataListBean(
    var dateTime: String,
    var giftId: Int,
    var dateAddress: String,
    var createTime: String,
    var dateNote: String,
    var enrolls: List<DatingListBeanDataListBeanEnrolls>,
    var id: Int,
    var type: Int,
    var userId: Int,
    var giftUrl: String,
    var status: Int,
    var isLike: Int,
    var likeCount: Int,
    var commentCount: Int,
    var isBaoMing: Boolean,
    var user: DatingListBeanDataListBeanUser
)
