/*
 * Lazily creates one CommonWordsManager that forwards paged reads, removals and additions of
 * common words to SourceFactory.create(), with each result going to the observer given.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class CommonWordsManager {

    companion object {
        /**
         * Read through getInstance; the getter creates the manager on first access, so later reads
         * get the same object.
         */
        var commonWordsManager:CommonWordsManager?=null
        get() {
            if(field==null){
                field = CommonWordsManager()
            }
            return field
        }
        private set

        @Synchronized
        fun getInstance():CommonWordsManager{
            return commonWordsManager!!
        }
    }

    fun getCommonWords(currentPage: Int, pageSize: Int, observer: RequestObserver<List<CommonWordBean>>) {
        SourceFactory.create().getCommonWords(currentPage, pageSize, observer)
    }

    /**
     * ids arrives as one String and is passed on unchanged, with no splitting or checking here.
     */
    fun removeCommonWords(ids:String,observer: RequestObserver<String>){
        SourceFactory.create().removeCommonWords(ids,observer)
    }

    fun addCommonWords(content:String,type:Int,observer: RequestObserver<String>){
        SourceFactory.create().addCommonWords(content,type,observer)
    }
}
