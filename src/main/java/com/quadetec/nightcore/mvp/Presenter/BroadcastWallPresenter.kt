/*
 * Fetches one page of broadcast wall entries from BroadcastWallManager and delivers it to
 * BroadcastWallView. A null result or any failure reaches the view as onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.BroadcastWallView
import com.quadetec.nightcore.mvp.Manager.BroadcastWallManager
import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.http.RequestObserver

class BroadcastWallPresenter(bwView: BroadcastWallView) {
    @JvmField var manager =BroadcastWallManager.getInstance()
    @JvmField var bwView: BroadcastWallView? = bwView
     /**
      * The page number and page size pass to the manager unchanged. The view receives a single
      * BroadcastWallData for that page.
      */
     fun broadcastWall(currentPage:Int,pageSize:Int){
         manager.broadcastWall(currentPage,pageSize,object :RequestObserver<BroadcastWallData>(){
             override fun onSuccess(info: BroadcastWallData?) {
                // A non-null result goes to broadcastWall, and a null one falls to the run block,
                // which reports the fixed busy-network message.
                info?.let {
                    bwView?.broadcastWall(it)
                } ?:kotlin.run {
                    bwView?.onFail("网络繁忙")
                }
             }

             override fun onFail(error: String) {
                 bwView?.onFail(error)
             }

             override fun onError(error: String) {
                 bwView?.onFail(error)
             }

         })
     }
}
