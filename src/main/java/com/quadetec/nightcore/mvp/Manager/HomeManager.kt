/*
 * Forwards three paged or one-shot user requests to the source returned by SourceFactory.create(),
 * through a single lazily created instance. No method returns a value; each passes its arguments
 * and the RequestObserver through unchanged, so results and errors reach the caller only through
 * the observer's callbacks.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.StarFaceBean
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class HomeManager {
    companion object{
        /**
         * The custom getter creates the instance on its first read and returns that same object
         * afterwards, so it never yields null.
         */
        private var homeManager: HomeManager? = null
            get() {
                if (field == null) {
                    field = HomeManager()
                }
                return field
            }
        /**
         * Reads happen only here, under the companion's lock, so concurrent first calls cannot
         * each build their own instance; the !! never throws because the getter never returns
         * null.
         */
        @Synchronized
        fun getInstance(): HomeManager {
            return homeManager!!
        }
    }
    fun getUserList(type:Int, currentPage:Int,pageSize:Int,observer: RequestObserver<UserListBean>) {
        SourceFactory.create().getUserList(type,currentPage,pageSize,observer)
    }

    fun userAccost(toUserId:Int,observer:RequestObserver<String>) {
        SourceFactory.create().userAccost(toUserId,observer)
    }

    fun pageStarFace(currentPage: Int, pageSize: Int,observer:RequestObserver<List<StarFaceBean>>){
        SourceFactory.create().pageStarFace(currentPage,pageSize,observer)
    }
}
