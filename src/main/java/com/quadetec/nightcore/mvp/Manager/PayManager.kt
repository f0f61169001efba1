/*
 * Starts WeChat and Alipay payments and binds withdrawal accounts through a lazily created single
 * instance. The two pay methods return Observables for the caller to subscribe to, while
 * bindPayTools sends its result to a RequestObserver; all three go through the source from
 * SourceFactory.create().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.bean.WXPayBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable

class PayManager {
    companion object{
        val instance: PayManager @JvmName("instance") get() = getInstance()
        private var payManager: PayManager? = null
            get() {
                if (field == null) {
                    // Created on first read, so the !! in the synchronized getInstance never sees
                    // null.
                    field = PayManager()
                }
                return field
            }
        @Synchronized
        fun getInstance(): PayManager {
            return payManager!!
        }
    }
    fun wechatPay(rechageId:Int, type:Int):Observable<RespondBody<WXPayBean>> {
        return SourceFactory.create().wechatPay(rechageId,type)
    }
    /**
     * The response payload is a String wrapped in RespondBody; rechageId and type are forwarded
     * unchanged.
     */
    fun aliPay(rechageId: Int, type: Int):Observable<RespondBody<String>> {
        return SourceFactory.create().aliPay(rechageId,type)
    }

    fun bindPayTools(type:Int,realName:String,cashAccount:String,observer:RequestObserver<String>) {
        SourceFactory.create().bindPayTools(type,realName,cashAccount,observer)
    }
}
