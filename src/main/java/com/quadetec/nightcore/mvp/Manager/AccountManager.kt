/*
 * Forwards the account-security lookup and account removal with a cancel reason to the
 * SourceFactory source. Results come back through the caller's RequestObserver, and the companion
 * creates one instance lazily.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class AccountManager {
    fun accountSecurity(observer: RequestObserver<Map<String, String>>) {
        SourceFactory.create().accountSecurity(observer)
    }

    fun removeAccount(cancelReason: String, observer: RequestObserver<String>) {
        SourceFactory.create().removeAccount(cancelReason, observer)
    }

    companion object {
        /**
         * Holds the shared instance once giftManager or getInstance() has created it.
         */
        private var manager: AccountManager? = null
        val giftManager: AccountManager
            get() {
                if (manager == null) {
                    manager = AccountManager()
                }
                return manager!!
            }

        @Synchronized
        fun getInstance(): AccountManager {
            return giftManager
        }
    }
}
