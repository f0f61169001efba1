/*
 * Loads, adds and reorders the user's life entries, and loads another user's entries, by
 * forwarding to the source from SourceFactory.create(). Each result reaches the caller's
 * RequestObserver: the two loads receive a list, and the changes receive a String reply. The
 * companion keeps one lazily created instance.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class UserLifeManager {

    companion object {
        private var userlife: UserLifeManager? = null

        fun getUserlife(): UserLifeManager{
            if (userlife==null){
                userlife = UserLifeManager()
            }
            return userlife!!
        }

        @Synchronized
        fun getInstance(): UserLifeManager{
            return getUserlife()
        }
    }

    //我的掠影
    fun getUserLife(observer: RequestObserver<List<UserLifeInfoBean>>){
       SourceFactory.create().getUserLife(observer)
    }

    //其他用户掠影
    fun getOtherUserLife(toUserId: Int, observer: RequestObserver<List<UserLifeInfoBean>>){
        SourceFactory.create().getOtherUserLife(toUserId,observer)
    }

    //添加掠影
    fun addUserLife(imgUrl:String,type:Int, observer: RequestObserver<String>) {
        SourceFactory.create().addUserLife(imgUrl, type, observer)
    }

    //重新编排掠影
    fun rearrangeUserLife(lifeId:Int,toLifeId:Int,observer: RequestObserver<String>){
        // Only the two entry ids, lifeId and toLifeId, are sent. The server applies the move, and
        // nothing is reordered locally.
        SourceFactory.create().rearrangeUserLife(lifeId,toLifeId,observer)
    }

}
