package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.bean.VIPInfoBean
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable

/**
 * Returns the source's Observable for the VIP info list, wrapped in RespondBody, so the caller
 * subscribes. It has no singleton accessor, so callers construct it.
 */
class MemCentreManager {
    fun memberCentre(): Observable<RespondBody<List<VIPInfoBean>>> {
        return SourceFactory.create().memberCentre()
    }
}
