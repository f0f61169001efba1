/*
 * Wraps a mutable list of MeManageInfo items with a String message and status, the same shape as
 * MeContentBean.
 */
package com.quadetec.nightcore.network.bean

data class MeManageBean(var msg: String,var status:String,var data: MutableList<MeManageInfo>)
//内容管理（动态管理.视频管理.照片管理）
