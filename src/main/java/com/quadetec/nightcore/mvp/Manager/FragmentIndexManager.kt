/*
 * Holds one lazily created FragmentIndexManager that pages today fate entries and sends accost
 * requests through SourceFactory.create().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.TodayFateBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class FragmentIndexManager {
    companion object {
        var fragmentIndexManager:FragmentIndexManager?=null
        get() {
            if(field==null){
                field = FragmentIndexManager()
            }
            return field
        }
        private set

        @Synchronized
        fun getInstance():FragmentIndexManager{
            return fragmentIndexManager!!
        }
    }
    /**
     * The page arrives wrapped in a TodayFateBodyBean rather than as a plain list.
     */
    fun pageTodayFate(currentPage: Int, pageSize: Int, observer: RequestObserver<TodayFateBodyBean>) {
        SourceFactory.create().pageTodayFate(currentPage, pageSize, observer)
    }

    /**
     * accostIds is one String that is forwarded unchanged, with no splitting or checking here.
     */
    fun todayFateAccost(accostIds: String, observer: RequestObserver<String>) {
        SourceFactory.create().todayFateAccost(accostIds, observer)
    }
}
