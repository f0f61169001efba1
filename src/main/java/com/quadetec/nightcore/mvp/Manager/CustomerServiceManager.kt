/*
 * Holds a single CustomerServiceManager that relays customer service calls to
 * SourceFactory.create(): message paging, sending, marking as read and an aiRobot call, with
 * arguments and observer passed through unchanged.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.CustomerServiceMessageBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class CustomerServiceManager {

    companion object {
        /**
         * Created on first read by the getter; getInstance returns it with !!, which cannot fail
         * because the getter never yields null.
         */
        var instence:CustomerServiceManager?=null
            get() {
                if(field==null){
                    field = CustomerServiceManager()
                }
                return field
            }
            private set
        @Synchronized
        fun getInstance():CustomerServiceManager{
           return instence!!
        }
    }

    fun customerServiceMessage(currentPage: Int, pageSize: Int, observer: RequestObserver<CustomerServiceMessageBodyBean>) {
        SourceFactory.create().customerServiceMessage(currentPage, pageSize, observer)
    }

    /**
     * sessionId may be null and is then forwarded as null; no session is looked up or created
     * here.
     */
    fun sendCustomerServiceMessage(content:String, sessionId:String?, observer: RequestObserver<String>){
        SourceFactory.create().sendCustomerServiceMessage(content,sessionId, observer)
    }

    fun readcustomerServiceMessage(observer: RequestObserver<String>){
        SourceFactory.create().readcustomerServiceMessage(observer)
    }

    fun aiRobot(type: Int, observer: RequestObserver<String>){
        SourceFactory.create().aiRobot(type,observer)
    }
}
