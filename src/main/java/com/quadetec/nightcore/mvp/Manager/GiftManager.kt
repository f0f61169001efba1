/*
 * Puts two sources behind one lazily created GiftManager. Gift lists, sending and user gift pages
 * go to the network source from SourceFactory.create(), while getLocalGiftInfos and saveDownGift
 * read and write GiftInfo records through GiftInfoDaoManager.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.db.GiftInfoDaoManager
import com.quadetec.nightcore.db.dao.GiftInfo
import com.quadetec.nightcore.network.bean.GiftBody
import com.quadetec.nightcore.network.bean.RespondBody
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

import io.reactivex.rxjava3.core.Observable

class GiftManager {

    companion object {
        var giftManager: GiftManager? = null
            get() {
                if (field == null) {
                    field = GiftManager()
                }
                return field
            }
            private set

        @Synchronized
        fun getInstance(): GiftManager {
            return giftManager!!
        }
    }

    fun getChatGiftList(type: Int, currentPage: Int, pageSize: Int, observer: RequestObserver<GiftBody>) {
        SourceFactory.create().getChatGiftList(type, currentPage, pageSize, observer)
    }

    /**
     * Unlike the other calls here, this one takes no observer and returns the Observable, so the
     * caller must subscribe to it to receive the RespondBody result.
     */
    fun sendGift(giftId: Int, receiveUserId: Int, sendType: Int): Observable<RespondBody<String>> {
        return SourceFactory.create().sendGift(giftId, receiveUserId, sendType)
    }

    fun getUserGift(currentPage: Int, pageSize: Int, observer: RequestObserver<List<UserGiftInfoBean>>) {
        SourceFactory.create().getUserGift(currentPage, pageSize, observer)
    }

    fun getOtherUserGift(toUserId:Int,currentPage: Int, pageSize: Int, observer: RequestObserver<List<UserGiftInfoBean>>) {
        SourceFactory.create().getOtherUserGift(toUserId, currentPage, pageSize, observer)
    }

    /**
     * Reads from the local store only and returns whatever GiftInfoDaoManager.queryAll gives,
     * without a network call.
     */
    fun getLocalGiftInfos(): List<GiftInfo> {
        return GiftInfoDaoManager.getInstance().queryAll()
    }

    /**
     * Stores the GiftInfo locally; how an already stored gift is handled is left to
     * GiftInfoDaoManager.save.
     */
    fun saveDownGift(gift: GiftInfo) {
        GiftInfoDaoManager.getInstance().save(gift)
    }
}
