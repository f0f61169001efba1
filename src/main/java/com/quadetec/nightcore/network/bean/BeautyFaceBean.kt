/*
 * One entry of the MutableList held by BeautyFaceBodyBean, with an Int gender and age.
 */
package com.quadetec.nightcore.network.bean

data class BeautyFaceBean(
    var nickname: String,
    var id: Int,
    var avatar: String,
    var islike: Boolean,
    var address: String,
    var gender: Int,
    var age: Int
)
