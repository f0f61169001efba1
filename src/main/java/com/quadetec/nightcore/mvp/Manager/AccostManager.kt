/*
 * Forwards strike-up message requests to the data source from SourceFactory.create(): listing by
 * type, removing by id, and adding typed content. Each result reaches the caller's
 * RequestObserver. The companion object keeps one instance, created lazily.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class AccostManager {
    fun getStrikeUp(type: Int, observer: RequestObserver<List<AccostBean>>) {
        SourceFactory.create().getAccost(type, observer)
    }

    fun removeStrikeUp(id: Int, observer: RequestObserver<String>) {
        SourceFactory.create().removeAccost(id, observer)
    }

    fun addStrikeUp(type: Int, content: String, observer: RequestObserver<String>) {
        SourceFactory.create().addAccost(type, content, observer)
    }

    companion object {
        /**
         * Stays null until giftManager or instance() is first read. After that it holds the one
         * shared AccostManager.
         */
        private var manager: AccostManager? = null
        val giftManager: AccostManager
            get() {
                if (manager == null) {
                    manager = AccostManager()
                }
                return manager!!
            }

        @Synchronized
        fun instance(): AccostManager {
            return giftManager
        }
    }
}
