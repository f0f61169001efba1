/*
 * Requests version-update info for a given version number, plus the app configuration, from the
 * SourceFactory source, and returns them through RequestObserver. One instance is created lazily
 * in the companion.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.network.bean.ConfigBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class AppInfoManager {
    /**
     * versionNum is an Int, so callers pass a numeric version, not a text version name.
     */
    fun checkAppVersion(
        versionNum: Int,
        observable: RequestObserver<AppUpdateInfoBean>
    ) {
        SourceFactory.create().checkAppVersion(versionNum, observable)
    }

    fun getConfigInfo(observer: RequestObserver<ConfigBean>) {
        SourceFactory.create().getConfigInfo(observer)
    }

    companion object {
        /**
         * Named filterManager, but it holds this AppInfoManager's single instance.
         */
        private var filterManager: AppInfoManager? = null

        //懒汉模式单例
        val appManager: AppInfoManager
            get() {
                if (filterManager == null) {
                    filterManager = AppInfoManager()
                }
                return filterManager!!
            }

        @Synchronized
        fun getInstance(): AppInfoManager {
            return appManager
        }
    }
}
