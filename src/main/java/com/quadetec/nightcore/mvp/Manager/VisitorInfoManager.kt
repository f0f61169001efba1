/*
 * Fetches one page of visitor data by forwarding type, page number and page size to the source
 * from SourceFactory.create(); type chooses which list is returned. The page arrives as a list
 * through the RequestObserver. The companion keeps one lazily created instance.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.VisitorInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class VisitorInfoManager {

    companion object {
        private var visitorInfoManager: VisitorInfoManager? = null

        fun getVisitorInfoManager(): VisitorInfoManager{
            if (visitorInfoManager==null){
                visitorInfoManager = VisitorInfoManager()
            }
            return visitorInfoManager!!
        }

        /**
         * Locks the companion before the null check in getVisitorInfoManager runs, so concurrent
         * getInstance callers share a single instance.
         */
        @Synchronized
        fun getInstance(): VisitorInfoManager {
            return getVisitorInfoManager()
        }
    }

    //获取访客/印象数据
    fun pageVisitor(type: Int, currentPage: Int, pageSize: Int, observer: RequestObserver<List<VisitorInfoBean>>){
        SourceFactory.create().pageVisitor(type,currentPage,pageSize,observer)
    }

}
