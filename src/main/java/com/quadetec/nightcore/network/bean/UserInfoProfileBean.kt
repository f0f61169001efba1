package com.quadetec.nightcore.network.bean

//用户资料Bean
data class UserInfoProfileBean (
    var motto: String?, //个人签名
    var birthday: String?, //生日  "1715-10-18" 年-月-日
    var hometown: String?, //家乡
    var address: String?, //现居住地
    var education: Int?, //学历 0 -> {null} 1 -> "高中及以下" 2 -> "大专" 3 -> "本科" 4 -> "硕士" 5 -> "博士" 6 -> "博士后" 7 -> "大四" 8 -> "本科在读" 9 -> "硕士在读" 10 -> "博士在读" 11 -> "博士后"
    var universityId: Int?, //母校id
    var university:String?, //母校名称
    var salary: Int?, //薪水 0 -> {null} 1 -> "1000元以下" 2 -> "1000-3000元"  3-> "3000-5000元"  4 -> "5000-8000元"  5 -> "8000-1万" 6 -> "1万以上" 7 -> "2万以上" 8 -> "3万以上" 9 -> "5万以上" 10 -> "10万以上"
    var maritalStatus: Int?, // marital_status 婚姻状况 0 -> {null} 1 -> "保密"  2 -> "离异带孩子" 3 -> "离异不带孩子" 4 -> "未婚"
    var makeFriends: String?, //想要结识的
    var speechSign: String?, //语录
    var carLeven: Int?,  //车类型 0 -> {null} 1 -> "酒驾没车" 2 -> "有酒后代驾" 3 -> "私家车" 4 -> "豪车" 5 -> "敞篷车"
    //位于用户基本信息
    var nickName:String?, //昵称
    var job: Int?, //	职业 0 -> {null} 1 -> "学生" 2 -> "医生" 3 -> "航天工作" 4 -> "外卖员" 5 -> "周游世界" 6 -> "海归" 7 -> "工人" 8 -> "农民" 9 -> "老师" 10 -> "自由职业"
    var height: Int?, //身高
    var weight: Int?, //体重
    var livingType: Int?, //居住情况"  0 -> {null} 1 -> "与父母在一起" 2 -> "与朋友在一起" 3 -> "租客" 4 -> "独居"
    //奖励
    var fillBasicInfoAward:Int?, // 完善基本资料奖励
    var fillExtendInfoAward:Int?, //完善其他资料奖励
    //相册
    var albumList:MutableList<AlbumBean>?,
)
