/*
 * Fetches a page of banners for a location through the SourceFactory source and delivers a
 * BannerBodyBean to the observer. One instance is created lazily in the companion.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BannerBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class BannerManager {
    fun bannerData(
        location: Int,
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BannerBodyBean>
    ) {
        SourceFactory.create().bannerData(location, currentPage, pageSize, observer)
    }

    companion object {
        private var manager: BannerManager? = null
        /**
         * Lazy getter that creates the manager on first read. getInstance() returns this same
         * object.
         */
        val instence: BannerManager
            get() {
                if (manager == null) {
                    manager = BannerManager()
                }
                return manager!!
            }

        @Synchronized
        fun getInstance(): BannerManager {
            return instence
        }
    }
}
