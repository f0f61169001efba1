/*
 * Forwards withdrawal requests to the SourceFactory source: the list of options, paged withdrawal
 * records, starting a withdrawal and exchanging coins. Each reports through a RequestObserver. The
 * companion holds one lazy instance, reachable as cashOutManager, getInstance() or instance.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.WithdrawBean
import com.quadetec.nightcore.network.bean.WithdrawRecordBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class CashOutManager {
    fun withdrawList(observer: RequestObserver<WithdrawBean>) {
        SourceFactory.create().withdrawList(observer)
    }

    fun withdrawRecord(
        currentPage: Int,
        pageSize: Int,
        observer: RequestObserver<WithdrawRecordBodyBean>
    ) {
        SourceFactory.create().withdrawRecord(currentPage, pageSize, observer);
    }

    /**
     * withdrawId and type are forwarded unchanged. The result arrives as a String.
     */
    fun initiateWithdrawal(withdrawId: Int, type: Int, observer: RequestObserver<String>) {
        SourceFactory.create().initiateWithdrawal(withdrawId, type, observer)
    }

    fun changeCoin(exchangeNum: Int, observer: RequestObserver<String>) {
        SourceFactory.create().changeCoin(exchangeNum, observer)
    }

    companion object {
        val instance: CashOutManager @JvmName("instance") get() = getInstance()
        /**
         * Null until first accessed, then shared by all three accessors.
         */
        private var mInstance: CashOutManager? = null
        val cashOutManager: CashOutManager
            get() {
                if (mInstance == null) {
                    mInstance = CashOutManager()
                }
                return mInstance!!
            }

        @Synchronized
        fun getInstance(): CashOutManager {
            return cashOutManager
        }
    }
}
