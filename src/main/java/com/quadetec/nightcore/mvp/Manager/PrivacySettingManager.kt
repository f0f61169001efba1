/*
 * Reads and updates the user's privacy settings through a lazily created single instance. Both
 * calls go to the source from SourceFactory.create(), with results delivered to the
 * RequestObserver that each takes.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.UserPrivacyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class PrivacySettingManager {
    companion object{
        private var obj: PrivacySettingManager? = null
            get() {
                // The getter creates the instance on first read, so getInstance's !! cannot hit
                // null.
                if (field == null) {
                    field = PrivacySettingManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): PrivacySettingManager {
            return obj!!
        }
    }
    fun getUserPrivacy(observable: RequestObserver<UserPrivacyBean>) {
        SourceFactory.create().getUserPrivacy(observable)
    }
    /**
     * The same UserPrivacyBean type that getUserPrivacy delivers is sent back as the update body,
     * and a String result comes through the observer.
     */
    fun updateUserPrivacy(body:UserPrivacyBean,observable: RequestObserver<String>){
        SourceFactory.create().updateUserPrivacy(body,observable)
    }
}
