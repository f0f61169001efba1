/*
 * Fetches the current user's info through a lazily created single instance, and the result arrives
 * via the RequestObserver passed to the source from SourceFactory.create().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class MeManager {
    companion object{
        private var meManager: MeManager? = null
            get() {
                // Builds the instance on first access so that getInstance's !! cannot fail.
                if (field == null) {
                    field = MeManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): MeManager {
            return meManager!!
        }
    }

    fun getUserInfo(observer: RequestObserver<UserInfoBean>) {
        SourceFactory.create().getUserInfo(observer)
    }
}
