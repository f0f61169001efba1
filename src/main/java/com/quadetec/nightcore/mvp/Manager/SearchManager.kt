/*
 * Provides the plain user list with an observer and a keyword search that serialises its arguments
 * to JSON and returns an Observable. Both calls go to the source from SourceFactory.create().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.HomeUserListBean
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * Holds no state: the user list goes through getUserList, and the search sends the keyword with
 * the screen's filters as one JSON body.
 */
class SearchManager {

    fun getUserList(type: Int, currentPage: Int, pageSize: Int, observer: RequestObserver<UserListBean>) {
        // This matches HomeManager.getUserList: the same arguments and observer go to the same
        // source method.
        SourceFactory.create().getUserList(type, currentPage, pageSize, observer)
    }

    fun userSearch(keyword: String, gender: String, need: Int, distance: Int, currentPage: Int, pageSize: Int): Observable<HomeUserListBean> {
        // The map keys become the JSON field names. For example, keyword "a", gender "1", need 0,
        // distance 5, currentPage 1 and pageSize 20 serialise to
        // {"keyword":"a","gender":"1","need":0,"distance":5,"currentPage":1,"pageSize":20}.
        val json = mapOf("keyword" to keyword, "gender" to gender, "need" to need, "distance" to distance,
            "currentPage" to currentPage, "pageSize" to pageSize)
        val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(json))
        return SourceFactory.create().userSearch(requestBody)
    }
}
