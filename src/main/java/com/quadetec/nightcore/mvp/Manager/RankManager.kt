/*
 * Forwards a caller-built request body for the ranking list and returns the source's Observable of
 * RankingListReturn for the caller to subscribe to.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.RankingListReturn
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

class RankManager {
    fun getRankingList(body: RequestBody):Observable<RankingListReturn> {
        return SourceFactory.create().getRankingList(body)
    }

}
