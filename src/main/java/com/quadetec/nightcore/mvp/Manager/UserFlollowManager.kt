/*
 * Handles follow-related requests. The two list calls take a prebuilt okhttp RequestBody and
 * return the source's Observable for the caller to subscribe to. flollowUser sends a user id and
 * reports back through a RequestObserver. No shared instance is kept.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.UserFlollowReturn
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

class UserFlollowManager {

    //我关注列表
    fun mineFollows(data: RequestBody): Observable<UserFlollowReturn> {
        return SourceFactory.create().mineFollows(data);
    }

    //和我相关列表
    fun mineFansList(data: RequestBody): Observable<UserFlollowReturn>{
        return  SourceFactory.create().mineFansList(data)
    }

    //用户关注
    fun flollowUser(toUserId: Int, observer: RequestObserver<String>){
        SourceFactory.create().flollowUser(toUserId, observer)
    }


}
