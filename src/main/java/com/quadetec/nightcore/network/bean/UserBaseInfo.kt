/*
 * Holds a user's editable profile fields, each nullable so a field never set stays null. It can be
 * built empty through the no-argument constructor, or filled from a UserInfoProfileBean through
 * the secondary constructor, which takes every value from that profile.
 */
package com.quadetec.nightcore.network.bean

class UserBaseInfo() {
    var motto: String? = null
    var birthday: String? = null
    var hometown: String? = null
    var address: String? = null
    var education: Int? = null
    var universityId: Int? = null
    var university: String? = null
    var salary: Int? = null
    var maritalStatus: Int? = null
    var makeFriends: String? = null
    var speechSign: String? = null//个性签名
    var carLeven: Int? = null
    var nickName: String? = null
    var job: Int? = null
    var height: Int? = null
    var weight: Int? = null
    var livingType: Int? = null//居住类型
    var fillBasicInfoAward: Int? = null//基础资料奖励
    var fillExtendInfoAward: Int? = null//扩展资料奖励
    var albumList: List<AlbumBean>? = null//相册

    /**
     * Assigns all twenty fields from the matching properties of the given profile, so a field
     * added to this class must also be assigned here or it stays null.
     */
    constructor(userInfoProfileBean: UserInfoProfileBean) : this() {
        this.motto = userInfoProfileBean.motto
        this.birthday = userInfoProfileBean.birthday
        this.hometown = userInfoProfileBean.hometown
        this.address = userInfoProfileBean.address
        this.education = userInfoProfileBean.education
        this.universityId = userInfoProfileBean.universityId
        this.university = userInfoProfileBean.university
        this.salary = userInfoProfileBean.salary
        this.maritalStatus = userInfoProfileBean.maritalStatus
        this.makeFriends = userInfoProfileBean.makeFriends
        this.speechSign = userInfoProfileBean.speechSign
        this.carLeven = userInfoProfileBean.carLeven
        this.nickName = userInfoProfileBean.nickName
        this.job = userInfoProfileBean.job
        this.height = userInfoProfileBean.height
        this.weight = userInfoProfileBean.weight
        this.livingType = userInfoProfileBean.livingType
        this.fillBasicInfoAward = userInfoProfileBean.fillBasicInfoAward
        this.fillExtendInfoAward = userInfoProfileBean.fillExtendInfoAward
        // Only the list reference is assigned, so both objects point at the same album list.
        this.albumList = userInfoProfileBean.albumList
    }
}
