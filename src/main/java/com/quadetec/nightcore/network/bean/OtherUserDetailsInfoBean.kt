/*
 * Bundles an integer follower flag with basic, personal, album, certification, recent-post, label
 * and privacy data in one read-only value.
 */
package com.quadetec.nightcore.network.bean

data class OtherUserDetailsInfoBean(
    val isFollower: Int,
    val basicInfo: UserBasicInfoBean,
    val personalInfo: PersonalInfoBean,
    val albumList: List<AlbumBean>,
    val certInfo: CertInfoBean,
    val latelyPostInfo: List<LatelyDynamicInfoBean>,
    val labels: UserLabelsBean,
    val privacySet: PrivacySetBean
)
