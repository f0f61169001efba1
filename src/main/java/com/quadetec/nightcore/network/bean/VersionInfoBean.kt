/*
 * Mutable data class that pairs integer upgrade and versionNum fields with four strings.
 */
package com.quadetec.nightcore.network.bean

data class VersionInfoBean(
    var upgrade: Int,
    var versionNum: Int,
    var linkUrl: String,
    var title: String,
    var version: String,
    var tips: String
)
