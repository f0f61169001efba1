/*
 * Pairs an Int update flag with a nullable VersionInfoBean, which callers must null-check before
 * use.
 */
package com.quadetec.nightcore.network.bean

data class AppUpdateInfoBean(
    var isVersionUpdate: Int,
    var versionInfo: VersionInfoBean?
)
