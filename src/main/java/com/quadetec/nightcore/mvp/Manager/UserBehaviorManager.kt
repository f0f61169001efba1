/*
 * Pages through the user's violation records and the banned-user list by forwarding the page
 * number and page size to the source from SourceFactory.create(). It has no companion instance, so
 * callers construct it directly.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BanUserBodyBean
import com.quadetec.nightcore.network.bean.UserBehaviorBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class UserBehaviorManager {

    //用户违规列表
    fun userBehavior(currentPage: Int, pageSize: Int, observer: RequestObserver<UserBehaviorBean>){
        SourceFactory.create().userBehavior(currentPage, pageSize, observer)
    }

    //已封禁列表
    fun banUser(currentPage: Int, pageSize: Int, observer: RequestObserver<BanUserBodyBean>){
        SourceFactory.create().banUser(currentPage, pageSize, observer)
    }

}
