/*
 * Carries two mutable string settings, beauty and disturb, compared by value.
 */
package com.quadetec.nightcore.network.bean

data class UserSettingResponse(
    var beautySetting: String,
    var disturbSetting: String
)
