package com.quadetec.nightcore.network.bean

/**
 * Every field is a non-null String; side records which face of the document was read.
 */
data class OcrResult (
    val address: String, // 住址
    val birthdate: String, // 出生日期
    val gender: String, // 性别
    val idno: String, // 证件号码
    val name: String, // 姓名
    val nation: String, // 民族
    val side: String, // 正反面
)
