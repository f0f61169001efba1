/*
 * Forwards date publishing, gift-list, paging, cancel and delete requests to the source from
 * SourceFactory.create(). Methods that take a caller-built RequestBody return an Observable to
 * subscribe to, while the two paged lists deliver a DatingListBodyBean through a RequestObserver.
 * It has no singleton accessor.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.GiftList
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

class PublishDatingManager {
    fun dateCreate(data: RequestBody): Observable<SmsCode>{
        return SourceFactory.create().dateCreate(data)
    }
    /**
     * Same body type and SmsCode result as dateCreate but a separate source call, so the caller
     * chooses which one applies.
     */
    fun dateCreateDateWithPay(data:RequestBody):Observable<SmsCode> {
        return SourceFactory.create().dateCreateDateWithPay(data)
    }

    fun getGiftList(data: RequestBody): Observable<GiftList> {
        return SourceFactory.create().getGiftList(data)
    }

    /**
     * This lists the user's own dates page by page, while getMyEnrollDatePage below uses the same
     * paging arguments for the enrolment list.
     */
    fun getMyDatePage(currentPage:Int,pageSize:Int,observer: RequestObserver<DatingListBodyBean>) {
        SourceFactory.create().getMyDatePage(currentPage,pageSize,observer)
    }
    fun getMyEnrollDatePage(currentPage:Int,pageSize:Int,observer:RequestObserver<DatingListBodyBean>){
        SourceFactory.create().getMyEnrollDatePage(currentPage,pageSize,observer)
    }

    /**
     * Cancel and delete both take a caller-built body and return ReturnData; nothing here checks
     * the body contents.
     */
    fun cancelMyDate(data:RequestBody):Observable<ReturnData> {
        return SourceFactory.create().cancelMyDate(data)
    }
    fun deleteMyDate(data:RequestBody):Observable<ReturnData>{
        return SourceFactory.create().deleteMyDate(data)
    }
}
