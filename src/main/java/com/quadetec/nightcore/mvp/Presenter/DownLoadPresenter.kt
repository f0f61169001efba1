/*
 * Looks up gifts from DownloadManager and keeps only those whose giftId is not already stored
 * locally by GiftManager, then hands them to a caller-supplied listener as GiftInfo objects. Both
 * managers come from their getInstance calls in the constructor and are used by every method here.
 * Control runs from getDownLoadGiftInfos through the request callback into handlerDownGiftData and
 * then to the listener. saveDownGift simply passes a chosen gift to GiftManager for local storage.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.db.dao.GiftInfo
import com.quadetec.nightcore.mvp.Manager.DownloadManager
import com.quadetec.nightcore.mvp.Manager.GiftManager
import com.quadetec.nightcore.network.bean.GiftInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil

class DownLoadPresenter {
    var downLoadManager : DownloadManager
    var giftManager : GiftManager
    constructor(){
        downLoadManager = DownloadManager.getInstance()
        giftManager = GiftManager.getInstance()
    }
    interface onDownLoadGiftListener{
        fun onDownGiftInfo(dataList : List<GiftInfo>)
    }

    /**
     * On a failed or erroring request only a log line is written, and a null result is ignored, so
     * in those cases the listener is never called.
     */
    fun getDownLoadGiftInfos(listener : onDownLoadGiftListener){
        // The arguments 1 and 50 are fixed, so every call sends the same request no matter how
        // often it runs.
        downLoadManager.getGiftInfo(1,50,object :RequestObserver<List<GiftInfoBean>>(){
            override fun onSuccess(result: List<GiftInfoBean>?) {
                result?.let {

                    var dataList = handlerDownGiftData(result)

                    listener.onDownGiftInfo(dataList)
                }
            }

            override fun onFail(msg: String) {
                LogUtil.error(msg)
            }

            override fun onError(msg: String) {
                LogUtil.error(msg)
            }

        })
    }

    /**
     * Removes every remote entry whose giftId matches any local entry and wraps the rest, keeping
     * their order. For example, remote ids [1, 2, 3] with local ids [2] give GiftInfo for 1 and 3.
     * Empty input returns an empty list without touching local storage.
     */
    fun handlerDownGiftData(dataList: List<GiftInfoBean>): List<GiftInfo> {
        val downDataList = mutableListOf<GiftInfo>()
        // Filtering works on this copy, so the caller's list is never changed.
        val giftList: MutableList<GiftInfoBean> = dataList.toMutableList()
        if (dataList.size > 0) {

            /**
             * 判断获取的数据列表中元素，是否已下载
             * 并在获取的元素列表中，删除已经下载的元素
             */
            val localDataList = giftManager.getLocalGiftInfos()
            LogUtil.info("已下载的 " + localDataList.size)
            if (localDataList.size > 0) {
                /**循环获取的数据中每一项去和本地的作比较
                 * 如果本地的已经存在*/
                val iterator = giftList.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    for (giftInfo in localDataList) {
                        if (next.giftId == giftInfo.giftId) {
                            // Removing through the iterator keeps the loop valid; calling
                            // giftList.remove here would throw ConcurrentModificationException on
                            // the next step.
                            iterator.remove()
                            break
                        }
                    }

                }

            }
            downDataList.clear()

            for (bean in giftList) {
                val bean1 = GiftInfo(bean)
                downDataList.add(bean1)
            }
        }
        return downDataList
    }

    fun saveDownGift(giftInfo: GiftInfo){
        giftManager.saveDownGift(giftInfo)
    }
}
