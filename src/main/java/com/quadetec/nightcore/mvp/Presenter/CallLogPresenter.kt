/*
 * Loads one page of call-log entries through CallManager.callManager and passes it to the
 * CallLogView given at construction. A non-null page goes to the refresh or the load-more
 * callback, based on the page number. A null result, a failure and an error all end in the view's
 * onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.CallLogView
import com.quadetec.nightcore.mvp.Manager.CallManager
import com.quadetec.nightcore.network.bean.CallLogBean
import com.quadetec.nightcore.network.http.RequestObserver

class CallLogPresenter(clView: CallLogView){

    var clView: CallLogView? = null
    var callLogManager: CallManager = CallManager.callManager
    init {
        this.clView = clView
    }

    /**
    *获取通话记录
    *
    **/
    fun getCallRecordList(currentPage: Int){
        // The page size is fixed at 10, so callers choose only the page number.
        callLogManager.getCallLog(currentPage,10,object : RequestObserver<List<CallLogBean>>(){
            override fun onSuccess(result: List<CallLogBean>?) {
                if (result != null){
                    // Only pages above 1 append: page 2 calls onLoadMoreData, while page 1, and
                    // also 0 or a negative number, calls onRefreshData.
                    if (currentPage>1){
                        clView?.onLoadMoreData(result)
                    }else{
                        clView?.onRefreshData(result)
                    }
                }else{
                    clView?.onFail("网络繁忙")
                }
            }
            override fun onFail(msg: String) {
                clView?.onFail(msg)
            }

            override fun onError(msg: String) {
                clView?.onFail(msg)
            }

        })
    }
}
