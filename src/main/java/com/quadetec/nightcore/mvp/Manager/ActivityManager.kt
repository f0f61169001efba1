/*
 * Wraps blind-box network calls: paged history of opened boxes, the paged open list for the
 * current box, and drawing a box. Each call is forwarded to the SourceFactory source with the
 * caller's observer. The companion keeps one lazily created instance, returned by activityManager
 * or getInstance().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BlindBoxBean
import com.quadetec.nightcore.network.bean.BlindBoxBodyBean
import com.quadetec.nightcore.network.bean.BlindBoxNowBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class ActivityManager {
    /**
     * 盲盒开盒记录
     */
    fun getBlindBoxListData(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BlindBoxBodyBean>
    ) {
        // currentPage and pageSize are passed through unchanged. The observer receives a
        // BlindBoxBodyBean.
        SourceFactory.create().getBlindBoxListData(currentPage, pageSize, observer)
    }

    /*get当前盒子的开盒列表数据*/
    fun getBlindBoxNowListData(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<BlindBoxNowBodyBean>
    ) {
        SourceFactory.create().getBlindBoxNowListData(currentPage, pageSize, observer)
    }

    /**
     * Takes no paging or box arguments. The drawn result arrives as a BlindBoxBean in the
     * observer.
     */
    fun extractBlindbox(observer: RequestObserver<BlindBoxBean>) {
        SourceFactory.create().extractBlindbox(observer)
    }

    companion object {
        /**
         * Null until first read, then reused by every later activityManager or getInstance() call.
         */
        private var mInstance: ActivityManager? = null
        val activityManager: ActivityManager
            get() {
                if (mInstance == null) {
                    mInstance = ActivityManager()
                }
                return mInstance!!
            }

        @Synchronized
        fun getInstance(): ActivityManager {
            return activityManager
        }
    }
}
