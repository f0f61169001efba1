/*
 * Exposes three teen-mode calls (set a password, switch the mode, answer a confidentiality
 * question). Each returns the source's Observable of RespondBody<String> instead of taking an
 * observer, so the caller must subscribe.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable

class TeenModeManager {

    companion object {
        /**
         * Reading this property creates the manager on first access and returns that same object
         * afterwards. The private setter stops outside code from replacing it.
         */
        var giftManager: TeenModeManager? = null
            get() {
                if (field == null) {
                    field = TeenModeManager()
                }
                return field
            }
            private set

        @Synchronized
        fun instance(): TeenModeManager {
            // The !! cannot fail here, because the property getter replaces null before it
            // returns.
            return giftManager!!
        }
    }


    fun teenModePassword(pwd:String): Observable<RespondBody<String>>{
        return SourceFactory.create().teenModePassword(pwd);
    }

    /**
     * pwd may be null, and it is then passed through as null.
     */
    fun teenMode(type: Int,pwd:String?): Observable<RespondBody<String>>{
        return SourceFactory.create().teenMode(type,pwd);
    }

    fun confindentiality(secretType:Int,secretAnswer:String): Observable<RespondBody<String>>{
        return SourceFactory.create().confindentiality(secretType,secretAnswer);
    }

}
