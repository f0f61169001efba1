/*
 * Runs user searches and user-list lookups through SearchManager, both with a fixed page size of
 * 10. userSearch uses an Rx chain with IO and main-thread schedulers and registers its disposable
 * through addSubscription. getUserList uses the manager's callback style, and nothing here
 * registers it.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.SearchInterface
import com.quadetec.nightcore.mvp.Manager.SearchManager
import com.quadetec.nightcore.network.bean.HomeUserListBean
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import com.quadetec.nightcore.network.http.RequestObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchPresenter(uiInterface: SearchInterface?) : BasePresenter<SearchInterface>(uiInterface) {

    var manager = SearchManager()

    //搜索
    fun userSearch(type: String, pageNumber: Int, isRefre: Boolean, gender: String, need: Int, distance: Int) {
        // The arguments are reordered for the manager: pageNumber moves after distance and is
        // followed by the page size 10.
        manager.userSearch(type, gender, need, distance, pageNumber, 10).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<HomeUserListBean>(uiInterface) {
                override fun onSuccess(response: HomeUserListBean) {
                    // A response counts as success only when its status is 200; otherwise its msg
                    // goes to onFail. isRefre is passed through unchanged.
                    if (response.status == 200) uiInterface.userSearch(response, isRefre) else uiInterface.onFail(response.msg)
                }
            }).apply { addSubscription(this) }
    }

    fun getUserList(type: Int, pageNumber: Int) {
        manager.getUserList(type, pageNumber, 10, object : RequestObserver<UserListBean>() {
            override fun onSuccess(data: UserListBean?) {
                data?.let { uiInterface.getUserList(it) } ?: uiInterface.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                uiInterface.onFail(msg)
            }

            override fun onError(msg: String) {
                uiInterface.onFail(msg)
            }
        })
    }

}
