/*
 * Passes a caller-built request body for the liked-me page to the source and returns its
 * Observable for the caller to subscribe to.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.LikeMeReturn
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

class LikeMeManager {
    fun pageLikeMe(data: RequestBody): Observable<LikeMeReturn> {
        return SourceFactory.create().pageLikeMe(data)
    }
}
