/*
 * Fetches paged user-behaviour records and the paged banned-user list, and passes each result to
 * the single view given at construction. The page number and page size are passed to
 * UserBehaviorManager unchanged. A null body is turned into a failure with a fixed busy message.
 * Both onFail and onError reach the same view method, so the view cannot tell them apart.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserBehaviorView
import com.quadetec.nightcore.mvp.Manager.UserBehaviorManager
import com.quadetec.nightcore.network.bean.BanUserBodyBean
import com.quadetec.nightcore.network.bean.UserBehaviorBean
import com.quadetec.nightcore.network.http.RequestObserver

class UserBehaviorPresenter(ubView: UserBehaviorView) {
    /**
     * Each presenter creates its own manager instead of sharing an instance.
     */
    var userBehaviorManager: UserBehaviorManager = UserBehaviorManager()
    var ubView: UserBehaviorView? = null

    init {
        this.ubView = ubView
    }

    fun getUserBehavior(currentPage:Int,pageSize:Int) {

        userBehaviorManager.userBehavior(currentPage, pageSize,
            object : RequestObserver<UserBehaviorBean>() {
                override fun onSuccess(result: UserBehaviorBean?) {
                    if (result != null) {
                        // A non-null body is handed over as is; the presenter does no paging
                        // bookkeeping, so the caller tracks which page it asked for.
                        ubView?.behaviorData(result)
                    } else {
                        // For example, a reply for page 2 with no body shows the busy message
                        // instead of an empty page.
                        ubView?.onFail("网络繁忙")

                    }
                }

                override fun onFail(msg: String) {
                    ubView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    ubView?.onFail(msg)
                }
            })
    }

    fun getBanUserList(currentPage: Int,pageSize:Int){
        // Follows the same paging and error rules as getUserBehavior, but delivers the banned-user
        // list through banUserList.
        userBehaviorManager.banUser(currentPage, pageSize,
            object : RequestObserver<BanUserBodyBean>() {
                override fun onSuccess(result: BanUserBodyBean?) {
                    if (result != null) {
                        ubView?.banUserList(result)
                    } else {
                        ubView?.onFail("网络繁忙")

                    }
                }

                override fun onFail(msg: String) {
                    ubView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    ubView?.onFail(msg)
                }
            })
    }
}
