/*
 * Loads user-life entries, either for the current user or for another user picked by id, through
 * the shared UserLifeManager singleton, and passes each outcome to the attached ShowUserLifeView.
 * Both loaders take the same path. A non-null list is copied into a mutable list for the view. A
 * null result, a failure or an error each go to the view's single onFail callback.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserLifeController.ShowUserLifeView
import com.quadetec.nightcore.mvp.Manager.UserLifeManager
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.network.http.RequestObserver

class ShowUserlifePresenter {
    var userLiftManager: UserLifeManager
    var sulView: ShowUserLifeView? = null

    constructor(sulView: ShowUserLifeView) {
        this.userLiftManager = UserLifeManager.getInstance()
        this.sulView = sulView
    }

    fun getUserLife() {
        userLiftManager.getUserLife(object : RequestObserver<List<UserLifeInfoBean>>() {
            override fun onSuccess(result: List<UserLifeInfoBean>?) {
                if (result != null) {
                    sulView?.userLifeData(result.toMutableList())
                } else {
                    sulView?.onFail("网络繁忙")
                }
            }

            // The view cannot tell a request failure from an error, because both arrive in onFail
            // with the message as received.
            override fun onFail(msg: String) {
                sulView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sulView?.onFail(msg)
            }

        })
    }

    fun getOtherUserLift(toUserId:Int){
        userLiftManager.getOtherUserLife(toUserId, object : RequestObserver<List<UserLifeInfoBean>>() {
            override fun onSuccess(result: List<UserLifeInfoBean>?) {
                if (result != null) {
                    sulView?.userLifeData(result.toMutableList())
                } else {
                    sulView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                sulView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sulView?.onFail(msg)
            }

        })
    }


}
