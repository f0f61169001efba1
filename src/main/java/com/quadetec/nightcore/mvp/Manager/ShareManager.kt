package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.PosterBodyBean
import com.quadetec.nightcore.network.bean.ShareUrlBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

/**
 * Fetches poster backgrounds page by page and the share URL through a lazily created single
 * instance. Both calls go to the source from SourceFactory.create(), with results delivered to the
 * RequestObserver that each takes.
 */
class ShareManager {
    companion object{
        private var obj: ShareManager? = null
            get() {
                // The first read builds the instance, so the synchronized getInstance returns it
                // with !! and never meets null.
                if (field == null) {
                    field = ShareManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): ShareManager {
            return obj!!
        }
    }

    /**
     * The paging values go through unchanged, and the page of posters arrives as a PosterBodyBean
     * on the observer.
     */
    fun posterBackground(currentPage:Int,pageSize:Int,observer: RequestObserver<PosterBodyBean>){
        SourceFactory.create().posterBackground(currentPage,pageSize,observer)
    }

    fun getShareUrl(observer: RequestObserver<ShareUrlBean>){
        SourceFactory.create().getShareUrl(observer)
    }
}
