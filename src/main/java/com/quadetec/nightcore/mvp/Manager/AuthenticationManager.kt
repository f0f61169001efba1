/*
 * Forwards verification calls to the SourceFactory source with the caller's observer: token fetch,
 * real-person success report, typed file-URL certification, ID-card OCR and the status list. The
 * companion creates one instance lazily and hands it out through getInstance().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.CertStatusBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class AuthenticationManager {
    fun getBaiduToken(observer: RequestObserver<String>) {
        SourceFactory.create().getBaiduToken(observer)
    }

    /**
     * Calls realPersonSuccess on the source, so the method name and the source call differ.
     */
    fun baiduAuthenticationSuccess(observer: RequestObserver<String>) {
        SourceFactory.create().realPersonSuccess(observer)
    }

    /**
     * type and fileUrl are forwarded unchanged. The outcome arrives as a String in the observer.
     */
    fun multipleAuthentication(type: Int, fileUrl: String, observer: RequestObserver<String>) {
        SourceFactory.create().multipleAuthentication(type, fileUrl, observer)
    }

    fun ocridCardAuthentication(idcardPath: String, observer: RequestObserver<String>) {
        SourceFactory.create().ocridCardAuthentication(idcardPath, observer)
    }

    fun authenticationStatusInfo(observer: RequestObserver<List<CertStatusBean>>) {
        SourceFactory.create().authenticationStatusInfo(observer)
    }

    companion object {
        private var filterManager: AuthenticationManager? = null
        /**
         * Typed as nullable even though the getter assigns before returning, so getInstance()
         * unwraps it with !!.
         */
        val authenticationManager: AuthenticationManager?
            get() {
                if (filterManager == null) {
                    filterManager = AuthenticationManager()
                }
                return filterManager
            }

        @Synchronized
        fun getInstance(): AuthenticationManager {
            return authenticationManager!!
        }
    }
}
