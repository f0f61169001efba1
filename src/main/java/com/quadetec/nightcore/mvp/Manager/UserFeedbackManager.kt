/*
 * Sends user reports and feedback to the source from SourceFactory.create(), and the server's
 * String reply comes back through the RequestObserver. The companion caches one instance, reached
 * through getInstantce() or its synchronized counterpart getinstantce(); the two names differ only
 * in the case of the first i.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.ReportInfo
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class UserFeedbackManager {

    companion object{
        private var instantce:UserFeedbackManager? = null

        fun getInstantce():UserFeedbackManager{
            if (instantce==null){
                instantce = UserFeedbackManager()
            }
            return instantce!!
        }

        @Synchronized
        fun getinstantce():UserFeedbackManager{
            return getInstantce()
        }
    }

    //用户举报
    fun userReport(reportInfo: ReportInfo, observer: RequestObserver<String>){
        SourceFactory.create().userReport(reportInfo, observer)
    }

    //用户反馈
    fun feedback(content: String, imglist: String,contact:String, observer: RequestObserver<String>){
        // imglist is a single String rather than a collection, and it is forwarded exactly as
        // given along with content and contact.
        SourceFactory.create().feedback(content, imglist,contact, observer)
    }

}
