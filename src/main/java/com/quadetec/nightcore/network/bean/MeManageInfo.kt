/*
 * Mutable, non-null record of user fields and a follow flag, with generated equality and copy.
 */
package com.quadetec.nightcore.network.bean

data class MeManageInfo(
    var fansUserId: String,
    var username: String,
    var avatar: String,
    var gender: String,
    var age: String,
    var followUserId: String,
    var visitorUserId: String,
    var isFollow: Boolean
)
