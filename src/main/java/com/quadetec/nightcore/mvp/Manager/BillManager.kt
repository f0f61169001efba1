/*
 * Unlike the other managers, returns an RxJava Observable of BillDetail for a prebuilt request
 * body instead of taking an observer. Subscribing and choosing threads are left to the caller.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BillDetail
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

class BillManager {
    /**
     * body is passed through as given, so the caller must build its fields.
     */
    fun accountdetailed(body: RequestBody): Observable<BillDetail> {
        return SourceFactory.create().accountdetailed(body)
    }

    companion object {
        private var instance: BillManager? = null
        val billManager: BillManager
            get() {
                if (instance == null) {
                    instance = BillManager()
                }
                return instance!!
            }

        @Synchronized
        fun getInstance(): BillManager {
            return billManager
        }
    }
}
