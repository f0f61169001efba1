/*
 * Forwards beauty-list requests (fetch a page, add, delete, fetch the user's own page) to the
 * source returned by SourceFactory.create(), and the caller's RequestObserver receives each
 * result. The manager holds no state of its own, so every method passes its arguments on
 * unchanged. The companion lazily creates one instance for callers to share.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.BeautyFaceBodyBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class StarfaceAppraiseManager {

    companion object {
        /**
         * Cached shared instance; it stays null until the first getter call creates it.
         */
        private var starfaceAppraiseManager: StarfaceAppraiseManager ?= null

        fun getStarfaceAppraiseManager(): StarfaceAppraiseManager{
            if (starfaceAppraiseManager==null){
                starfaceAppraiseManager = StarfaceAppraiseManager()
            }
            return starfaceAppraiseManager!!
        }

        /**
         * Takes the companion's lock before delegating, so two callers that both use getInstance
         * cannot each see null and create two managers.
         */
        @Synchronized
        fun getInstance(): StarfaceAppraiseManager {
           return getStarfaceAppraiseManager()
        }
    }

    //获取美颜榜
    fun getBeautyPage(currentPage:Int,pageSize:Int,observer: RequestObserver<BeautyFaceBodyBean>){
        SourceFactory.create().getBeautyPage(currentPage,pageSize,observer)
    }

    //添加美颜榜
    fun addMyBeauty(beautyId: Int, observer: RequestObserver<String>){
        SourceFactory.create().addMyBeauty(beautyId,observer)
    }

    //删除美颜榜
    fun deleteMyBeauty(beautyId: Int, observer: RequestObserver<String>){
        SourceFactory.create().deleteMyBeauty(beautyId,observer)
    }

    //获取自己添加的美颜榜
    fun getMyBeautyPage(currentPage:Int,pageSize:Int,observer: RequestObserver<BeautyFaceBodyBean>){
        SourceFactory.create().getMyBeautyPage(currentPage,pageSize,observer)
    }

}
