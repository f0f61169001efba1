/*
 * Loads paged user lists and star-face entries, and sends accost requests, through HomeManager,
 * then forwards the results to whichever of four view types the presenter was built with. Each
 * constructor fills exactly one view field and every callback uses a safe call, so results meant
 * for another view type are discarded. A null payload on success is reported as a failure with a
 * fixed message, while server and transport failures pass their own message through.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.NewUserView
import com.quadetec.nightcore.mvp.Interface.RecommendView
import com.quadetec.nightcore.mvp.Interface.SameCityView
import com.quadetec.nightcore.mvp.Interface.StarFaceView
import com.quadetec.nightcore.mvp.Manager.HomeManager
import com.quadetec.nightcore.network.bean.StarFaceBean
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.network.http.RequestObserver

class HomePresenter {

    /**
     * Each of the four constructors assigns this, so it is initialised before any method can run.
     */
    private lateinit var homeManager: HomeManager
    private var rView: RecommendView? = null
    private var scView: SameCityView? = null
    private var nuView: NewUserView? = null
    private var sfView: StarFaceView? = null


    constructor(nuView: NewUserView) {
        homeManager = HomeManager.getInstance()
        this.nuView = nuView
    }

    constructor(rView: RecommendView) {
        homeManager = HomeManager.getInstance()
        this.rView = rView
    }

    constructor(scView: SameCityView) {
        homeManager = HomeManager.getInstance()
        this.scView = scView
    }

    constructor(sfView: StarFaceView) {
        homeManager = HomeManager.getInstance()
        this.sfView = sfView
    }

    /**
     * The default page size of 10 applies here and in getNewUserList, but not in
     * getSameCityUserList. The three user-list methods differ only in the leading argument to
     * getUserList (1 here, 3 and 2 in the others) and in which view receives the result.
     */
    fun getRecommendUserList(currentPage: Int, pageSize: Int = 10) {
        homeManager.getUserList(
            1, currentPage, pageSize,
            object : RequestObserver<UserListBean>() {
                override fun onSuccess(data: UserListBean?) {
                    data?.let {
                        rView?.onUserListData(it)
                    } ?: rView?.onFail("网络繁忙")
                }

                override fun onFail(msg: String) {
                    rView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    rView?.onFail(msg)
                }
            }
        )
    }

    fun getNewUserList(currentPage: Int, pageSize: Int = 10) {
        homeManager.getUserList(
            3, currentPage, pageSize,
            object : RequestObserver<UserListBean>() {
                override fun onSuccess(data: UserListBean?) {
                    data?.let {
                        nuView?.getNewUserList(it)
                    } ?: nuView?.onFail("网络繁忙")
                }

                override fun onFail(msg: String) {
                    nuView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    nuView?.onFail(msg)
                }
            }
        )
    }

    fun getSameCityUserList(currentPage: Int, pageSize: Int) {
        homeManager.getUserList(
            2, currentPage, pageSize,
            object : RequestObserver<UserListBean>() {
                override fun onSuccess(data: UserListBean?) {
                    data?.let {
                        scView?.onSameCityUser(it)
                    } ?: scView?.onFail("网络繁忙")
                }

                override fun onFail(msg: String) {
                    scView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    scView?.onFail(msg)
                }
            }
        )
    }


    /**
     * The result goes to the same-city, recommend and new-user views. Only the one set in the
     * constructor is non-null, so exactly that one is told.
     */
    fun userAccost(toUserId: Int){
        // The success payload is ignored and only toUserId is echoed back, while failures go
        // through each view's general onFail. sfView is never called here, so a presenter built
        // for StarFaceView gets no accost result.
        homeManager.userAccost(toUserId,object :RequestObserver<String>(){
            override fun onSuccess(data: String?) {
                scView?.userAccostSuccess(toUserId)
                rView?.userAccostSuccess(toUserId)
                nuView?.userAccostSuccess(toUserId)
            }

            override fun onFail(msg: String) {
                scView?.onFail(msg)
                rView?.onFail(msg)
                nuView?.onFail(msg)
            }

            override fun onError(msg: String) {
                scView?.onFail(msg)
                rView?.onFail(msg)
                nuView?.onFail(msg)
            }
        })
    }


    fun pageStarFace(currentPage: Int,pageSize: Int){
        homeManager.pageStarFace(currentPage,pageSize,object :RequestObserver<List<StarFaceBean>>(){
            override fun onSuccess(data: List<StarFaceBean>?) {
                data?.let {
                    // toMutableList converts the read-only response list into a MutableList before
                    // it is handed to the view.
                    sfView?.onStarFaceUser(it.toMutableList())
                } ?: sfView?.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                sfView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sfView?.onFail(msg)
            }
        })
    }
}
