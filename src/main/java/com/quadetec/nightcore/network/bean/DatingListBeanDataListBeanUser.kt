/*
 * Mutable user record nested inside each dating list entry, with every yes/no style flag held as
 * an Int code rather than a Boolean.
 */
package com.quadetec.nightcore.network.bean

/**
 * As a data class, equals, hashCode, toString and copy cover all twenty fields, and each field is
 * a non-null var.
 */
data class DatingListBeanDataListBeanUser(
    var id :Int,
    var accountId :String,
    var avatar :String,
    var username :String,
    var nickName :String,
    var charmLevel :Int,
    var wealthLevel :Int,
    var gender :Int,
    var isPerson :Int,
    var mobile :String,
    var registerType :Int,
    var status :Int,
    var isAgent :Int,
    var isVip :Int,
    var ryToken :String,
    var deleted :Int,
    var isClosed :Int,
    var isRealId :Int,
    var remark :String,
    var isRobot :Int
)
