/*
 * Bridges the discovery screens to FindManager and DynamicMannager: each public method starts one
 * request and hands the observer's outcome to whichever view is attached. Each of the three
 * constructors fills exactly one view field and leaves the other two null, so a method only
 * reaches the screen the presenter was built for. Callbacks meant for the other screens are
 * silently skipped. A success delivers the parsed result, while onFail and onError both go to the
 * same view onFail method. Calls need no particular order and share no state beyond the view
 * references.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.FindInterface
import com.quadetec.nightcore.mvp.Interface.FollowDynamicView
import com.quadetec.nightcore.mvp.Interface.IndexSquareView
import com.quadetec.nightcore.mvp.Manager.DynamicMannager
import com.quadetec.nightcore.mvp.Manager.FindManager
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.bean.RecommendUsersBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil

class FindPresenter {

    var findManager: FindManager = FindManager.getInstance()
    var dynamicMannager: DynamicMannager = DynamicMannager.getInstance()
    /**
     * These are public vars, and every callback null-checks its view before use, so setting a view
     * to null after construction stops any later response from reaching it.
     */
    var findInterface: FindInterface? = null
    var fdView: FollowDynamicView? = null
    var indexSquareView: IndexSquareView? = null


    constructor(findInterface: FindInterface) {
        this.findInterface = findInterface
    }

    constructor(fdView: FollowDynamicView) {
        this.fdView = fdView
    }

    /**
     * Because this parameter is nullable and the other two constructors take non-null views, a
     * literal null argument resolves to this constructor, and the presenter then has no view at
     * all.
     */
    constructor(indexSquareView: IndexSquareView?) {
        this.indexSquareView = indexSquareView
    }


    /**
     * Only findInterface receives the dating page. A null success body is ignored without any
     * callback, so the view then sees neither data nor a failure.
     */
    fun getDatePage(currentPage: Int, pageSize: Int) {
        findManager.getDatePage(currentPage, pageSize, object : RequestObserver<DatingListBodyBean>() {
            override fun onSuccess(result: DatingListBodyBean?) {
                if (result != null && findInterface != null) {
                    findInterface!!.getDatingList(result)
                }
            }

            override fun onFail(msg: String) {
                if (findInterface != null) {
                    findInterface!!.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (findInterface != null) {
                    findInterface!!.onFail(msg)
                }
            }
        })
    }

    /**
     * Page size is fixed at 20 here, unlike getDatePage and getRecommendPostList, which take it
     * from the caller.
     */
    fun getFollowUserPostList(currentPage: Int) {
        findManager.getFollowUserPostList(currentPage, 20, object : RequestObserver<List<IndexDynamicBean>>() {
            override fun onSuccess(result: List<IndexDynamicBean>?) {
                if (result != null && fdView != null) {
                    fdView?.getFollowUserPostList(result)
                }
            }

            override fun onFail(msg: String) {
                if (fdView != null) {
                    fdView!!.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (fdView != null) {
                    fdView!!.onFail(msg)
                }
            }

        })
    }

    /**
     * The only method that serves two views. findInterface gets the list as returned, while
     * indexSquareView gets a new mutable copy from toMutableList, so changes it makes to its copy
     * don't affect the list given to findInterface.
     */
    fun getRecommendPostList(currentPage: Int,pageSize: Int) {
        findManager.getRecommendPostList(currentPage,pageSize, object : RequestObserver<List<IndexDynamicBean>>() {
            override fun onSuccess(result: List<IndexDynamicBean>?) {
                if (result != null) {
                    if (findInterface != null){
                        findInterface?.getRecommendPostList(result)
                    }
                    if (indexSquareView != null) {
                        indexSquareView?.getRecommendPostList(result.toMutableList())
                    }
                }
            }

            // Failures go to both views too, indexSquareView first. A presenter built with a
            // FollowDynamicView is notified of nothing.
            override fun onFail(msg: String) {
                if (indexSquareView != null) {
                    indexSquareView?.onFail(msg)
                }
                if (findInterface != null){
                    findInterface!!.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (indexSquareView != null) {
                    indexSquareView?.onFail(msg)
                }
                if (findInterface != null){
                    findInterface!!.onFail(msg)
                }
            }

        })
    }

    /**
     * Recommended users go only to indexSquareView, with the page size fixed at 20 and the list
     * handed over as a mutable copy.
     */
    fun getRecommendUsersPage(currentPage: Int) {
        findManager.getRecommendUsersPage(currentPage, 20, object : RequestObserver<List<RecommendUsersBean>>() {
            override fun onSuccess(result: List<RecommendUsersBean>?) {
                if (result != null && indexSquareView != null) {
                    indexSquareView?.getRecommendUsersPage(result.toMutableList())
                }
            }

            override fun onFail(msg: String) {
                if (indexSquareView != null) {
                    indexSquareView?.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (indexSquareView != null) {
                    indexSquareView?.onFail(msg)
                }
            }

        })
    }

    /**
     * The response string is never read. Success is signalled through the argument-less enroll
     * callback, and it fires even when the result is null, unlike the list requests.
     */
    fun enroll(dateId: Int) {
        findManager.enroll(dateId, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                if (findInterface != null) {
                    findInterface!!.enroll()
                }
            }

            override fun onFail(msg: String) {
                if (findInterface != null) {
                    findInterface!!.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (findInterface != null) {
                    findInterface!!.onFail(msg)
                }
            }

        })

    }

    /**
     * Mirrors enroll: any success, including a null body, triggers likeDate on findInterface.
     */
    fun likeDate(dateId: Int) {
        findManager.likeDate(dateId, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                if (findInterface != null){
                    findInterface!!.likeDate()
                }
            }

            override fun onFail(msg: String) {
                if (findInterface != null){
                    findInterface!!.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (findInterface != null){
                    findInterface!!.onFail(msg)
                }
            }
        })
    }


    /**
     * A success is only logged with the post id and reaches no view. Failures are forwarded only
     * to findInterface, so presenters built for the other views report nothing either way.
     */
    fun dynamicPraise(postId: Int) {
        dynamicMannager.dynamicPraise(postId,object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                LogUtil.info("首页点赞成功 $postId")
            }

            override fun onFail(msg: String) {
                if (findInterface != null){
                    findInterface!!.onFail(msg)
                }
            }

            override fun onError(msg: String) {
                if (findInterface != null){
                    findInterface!!.onFail(msg)
                }
            }
        })
    }

}
