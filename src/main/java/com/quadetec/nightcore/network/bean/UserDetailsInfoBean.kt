/*
 * Holds one user's full profile: follow flag, basic and personal info, albums, friend-making cert
 * info and recent posts, all non-null.
 */
package com.quadetec.nightcore.network.bean

/**
 * Both lists are MutableList, so holders can edit them in place.
 */
data class UserDetailsInfoBean(
        //是否关注
        var isFollower: Int,
        //基本信息
        var basicInfo: UserBasicInfoBean,
        //个人信息
        var personalInfo: PersonalInfoBean,
        //相册信息
        var albumList: MutableList<AlbumBean>,
        //交友信息
        var certInfo: CertInfoBean,
        //用户最近的动态
        var latelyPostInfo: MutableList<LatelyDynamicInfoBean>
)
