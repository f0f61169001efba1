/*
 * Offers one lazily created instance whose only request is a paged gift info fetch, forwarded to
 * SourceFactory.create().getGiftInfo with the caller's observer.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.GiftInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class DownloadManager {

    companion object {
        /**
         * This field holds the DownloadManager itself, not gift data; the getter fills it on the
         * first read.
         */
        var giftInfo:DownloadManager?=null
        get() {
            if(field==null){
                field = DownloadManager()
            }
            return field
        }
        private set
        @Synchronized
        fun getInstance():DownloadManager{
            return giftInfo!!
        }
    }

    fun getGiftInfo(currentPage: Int, pageSize: Int, observer: RequestObserver<List<GiftInfoBean>>) {
        SourceFactory.create().getGiftInfo(currentPage, pageSize, observer)
    }
}
