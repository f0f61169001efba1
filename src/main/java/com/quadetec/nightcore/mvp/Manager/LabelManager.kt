/*
 * Returns RxJava Observables for the label requests, which fetch, add or remove, and read the
 * chosen labels, instead of taking observers. Each method gets the source from
 * SourceFactory.create() and hands back its Observable, so the caller subscribes and unwraps the
 * RespondBody itself.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.LabelInfo
import com.quadetec.nightcore.network.bean.LableBody
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable

class LabelManager {
    companion object {
        private var instantce: LabelManager? = null
            get() {
                // The getter builds the instance the first time it is read, so instantce() can
                // apply !! without risk of null.
                if (field == null) {
                    field = LabelManager()
                }
                return field
            }
        @Synchronized
        fun instantce(): LabelManager {
            return instantce!!
        }

    }


    /**
     * The type, currentPage and pageSize values go to the source unchanged; no paging bounds are
     * checked here.
     */
    fun getSystemLable(type:Int,currentPage:Int,pageSize:Int): Observable<RespondBody<LableBody>> {
        return  SourceFactory.create().getSystemLable(type,currentPage,pageSize)
    }

    fun addOrDelLable(type: Int,editStr: String): Observable<RespondBody<String>> {
        return SourceFactory.create().addOrDelLable(type, editStr)
    }

    /**
     * The response payload is a map from a string key to a list of LabelInfo, wrapped in
     * RespondBody.
     */
    fun getMySeleteorLable(): Observable<RespondBody<Map<String, List<LabelInfo>>>> {
        return SourceFactory.create().getMySeleteorLable()
    }

}
