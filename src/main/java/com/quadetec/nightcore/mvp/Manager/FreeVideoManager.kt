/*
 * Keeps one lazily created FreeVideoManager that pages discounted video call entries and sends the
 * joinORoutVideoDiscount request, both delegated to SourceFactory.create().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class FreeVideoManager {

    companion object {
        var freeVideoManager: FreeVideoManager? = null
            get() {
                if (field == null) {
                    field = FreeVideoManager()
                }
                return field
            }
            private set

        @Synchronized
        fun getInstance(): FreeVideoManager {
            return freeVideoManager!!
        }
    }

    /**
     * type is passed first and unchecked, followed by the usual page values; the result arrives as
     * a DiscountVideoCallBodyBean.
     */
    fun pageVideoDiscount(type:Int,currentPage: Int, pageSize: Int, observer: RequestObserver<DiscountVideoCallBodyBean>) {
        SourceFactory.create().pageVideoDiscount(type,currentPage, pageSize, observer)
    }

    /**
     * Takes no arguments, so whether the call joins or leaves is not chosen here.
     */
    fun joinORoutVideoDiscount(observer: RequestObserver<String>) {
        SourceFactory.create().joinORoutVideoDiscount(observer)
    }
}
