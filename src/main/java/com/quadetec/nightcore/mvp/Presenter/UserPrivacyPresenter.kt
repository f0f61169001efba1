/*
 * Fetches and updates the user's privacy settings through PrivacySettingManager and reports
 * results to a UserPrivacyView. On a successful update, the settings that were sent are also
 * written to LocalCacheManager before the view is told.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserPrivacyView
import com.quadetec.nightcore.mvp.Manager.PrivacySettingManager
import com.quadetec.nightcore.network.bean.UserPrivacyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager

class UserPrivacyPresenter(upView: UserPrivacyView) {

    private val privacySettingManager: PrivacySettingManager = PrivacySettingManager.getInstance()
    /**
     * This is public and nullable, so setting it to null detaches the view and later callbacks are
     * dropped.
     */
    var upView: UserPrivacyView? = upView
    /**
     * 获取用户隐私设置
     */
    fun getUserPrivacy() {
        privacySettingManager.getUserPrivacy(object : RequestObserver<UserPrivacyBean>() {
            override fun onSuccess(result: UserPrivacyBean?) {
                if (result != null) {
                    upView?.onUserPrivacySetting(result)
                } else {
                    upView?.onFail("网络异常！")
                }
            }

            override fun onFail(msg: String) {
                upView?.onFail(msg)
            }

            override fun onError(msg: String) {
                upView?.onFail(msg)
            }
        })
    }

    /**
     * 更新用户隐私设置
     */

    fun updateUserPrivacy(body:UserPrivacyBean) {
        privacySettingManager.updateUserPrivacy(body, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                // This caches the request body, not anything the server returns, and only after
                // the update reports success; on failure the cache is left unchanged. The cache is
                // written before onSettingSuccess, so a view that reads it there sees the new
                // values.
                LocalCacheManager.getInstance().savePrivacySetting(body)
                upView?.onSettingSuccess("设置成功")
            }

            override fun onFail(msg: String) {
                upView?.onFail(msg)
            }

            override fun onError(msg: String) {
                upView?.onFail(msg)
            }
        })
    }
}
