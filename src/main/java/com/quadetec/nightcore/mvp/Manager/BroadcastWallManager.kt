/*
 * Fetches one page of broadcast-wall data through the SourceFactory source and delivers it to the
 * caller's RequestObserver. The companion keeps one lazily created instance.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class BroadcastWallManager {
    fun broadcastWall(currentPage: Int, pageSize: Int, observer: RequestObserver<BroadcastWallData>) {
        SourceFactory.create().broadcastWall(currentPage, pageSize, observer)
    }

    companion object {
        /**
         * Holds the shared BroadcastWallManager once broadcastManager or getInstance() first
         * creates it.
         */
        private var filterManager: BroadcastWallManager? = null

        //懒汉模式单例
        val broadcastManager: BroadcastWallManager
            get() {
                if (filterManager == null) {
                    filterManager = BroadcastWallManager()
                }
                return filterManager!!
            }

        @Synchronized
        fun getInstance(): BroadcastWallManager {
            return broadcastManager
        }
    }
}
