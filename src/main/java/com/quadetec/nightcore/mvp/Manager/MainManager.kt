/*
 * Forwards five account-level requests, among them token refresh, heartbeat and new-user gift bag,
 * through a lazily created single instance. Each takes a RequestObserver, returns nothing and
 * hands its call to the source from SourceFactory.create(), so results come back only through the
 * observer.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class MainManager {
    companion object{
        private var mainManager: MainManager? = null
            get() {
                // The first read creates the instance, so getInstance, which is synchronized, can
                // use !! without a null case.
                if (field == null) {
                    field = MainManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): MainManager {
            return mainManager!!
        }
    }

    /**
     * This takes no arguments, and the refreshed value comes back as a String through the
     * observer.
     */
    fun refreshRyToken(observer: RequestObserver<String>) {
        SourceFactory.create().refreshRyToken(observer)
    }

    fun heartCheck(observer: RequestObserver<String>) {
        SourceFactory.create().heartCheck(observer)
    }

    fun newUserGiftBag(observer: RequestObserver<NewUserGiftBagBodyBean>){
        SourceFactory.create().newUserGiftBag(observer)
    }

    fun receiveNewUserGiftBag(observer: RequestObserver<String>) {
        SourceFactory.create().receiveNewUserGiftBag(observer)
    }

    /**
     * The shareCode string is sent unchanged; any empty or invalid code is left to the source and
     * the server to handle.
     */
    fun bindShareUser(shareCode:String,observer: RequestObserver<String>) {
        SourceFactory.create().bindShareUser(shareCode,observer)
    }

}
