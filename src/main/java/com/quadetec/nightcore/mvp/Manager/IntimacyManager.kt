/*
 * Exposes one paged request for the intimacy user list through a lazily created single instance.
 * The page numbers and the observer go straight to the source from SourceFactory.create(), and the
 * list arrives only through the observer.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.IntimacyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class IntimacyManager {
    companion object{
        private var intimacyManager: IntimacyManager? = null
            get() {
                // Creates the instance on first read; getInstance reads it under its @Synchronized
                // lock, so its !! never meets null.
                if (field == null) {
                    field = IntimacyManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): IntimacyManager {
            return intimacyManager!!
        }
    }


    fun getIntimacyUserList(currentPage:Int,pageSize:Int,observer: RequestObserver<List<IntimacyBean>>){
        SourceFactory.create().getIntimacyUserList(currentPage,pageSize,observer)
    }
}
