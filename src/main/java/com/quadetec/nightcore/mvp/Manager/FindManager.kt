/*
 * Keeps a single lazily built FindManager that relays discovery requests to
 * SourceFactory.create(), each with the caller's observer. It covers a paged dating list, followed
 * and recommended post lists, recommended users, and the enroll and likeDate actions.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.bean.RecommendUsersBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class FindManager {

    companion object {
        /**
         * The getter creates the instance when first read, so the !! in getInstance cannot throw.
         */
        var findManager: FindManager? = null
            get() {
                if (field == null) {
                    field = FindManager()
                }
                return field
            }
            private set

        @Synchronized
        fun getInstance(): FindManager {
            return findManager!!
        }
    }

    /**
     * Returns the dating page wrapped in a DatingListBodyBean, unlike the post and user lists
     * here, which come back as plain lists.
     */
    fun getDatePage(currentPage: Int, pageSize: Int, observer: RequestObserver<DatingListBodyBean>) {
        SourceFactory.create()
                .getDatePage(currentPage, pageSize, observer)
    }

    fun getFollowUserPostList(currentPage: Int, pageSize: Int, observer: RequestObserver<List<IndexDynamicBean>>) {
        SourceFactory.create().getFollowUserPostList(currentPage, pageSize, observer)
    }

    fun getRecommendPostList(currentPage: Int, pageSize: Int, observer: RequestObserver<List<IndexDynamicBean>>) {
        SourceFactory.create().getRecommendPostList(currentPage, pageSize, observer)
    }

    /**
     * enroll and likeDate both take a single Int id and report a String result.
     */
    fun enroll(dateId: Int, observer: RequestObserver<String>) {
        SourceFactory.create().enroll(dateId, observer)
    }

    fun likeDate(id:Int,observer: RequestObserver<String>){
        SourceFactory.create().likeDate(id, observer)
    }

    fun getRecommendUsersPage(currentPage: Int, pageSize: Int, observer: RequestObserver<List<RecommendUsersBean>>) {
        SourceFactory.create().getRecommendUsersPage(currentPage, pageSize, observer)
    }
}
