/*
 * The UserPrivacyBean settings arrive here, along with a message when a setting change succeeds.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserPrivacyBean

interface UserPrivacyView {
    fun onFail(msg: String)
    fun onUserPrivacySetting(data: UserPrivacyBean)
    fun onSettingSuccess(msg: String)
}
