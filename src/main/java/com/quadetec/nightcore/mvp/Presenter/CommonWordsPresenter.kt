/*
 * Wraps CommonWordsManager for the quick phrase screens: listing, adding and deleting phrases,
 * with each result reported to one of two views. Each constructor sets only its own view. A
 * presenter built with CommonWordView reports list and add results. One built with
 * CommonWordUpdateView reports only deletions. A call whose view is unset still runs its request,
 * but nothing receives the outcome.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.CommonWordUpdateView
import com.quadetec.nightcore.mvp.Interface.CommonWordView
import com.quadetec.nightcore.mvp.Manager.CommonWordsManager
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.network.http.RequestObserver

class CommonWordsPresenter {


    var commonWordsManager: CommonWordsManager = CommonWordsManager.getInstance()

    /**
     * Set only by the first constructor; stays null when the presenter is built with a
     * CommonWordView.
     */
    var cwuView: CommonWordUpdateView? = null

    var cwView: CommonWordView? = null

    constructor(cwuView: CommonWordUpdateView){
        this.cwuView = cwuView
    }

    constructor(cwView: CommonWordView){
        this.cwView = cwView
    }

    //获取快捷用语列表
    fun getCommonWordsList(currentPage: Int, pageSize: Int) {
        commonWordsManager.getCommonWords(currentPage, pageSize, object : RequestObserver<List<CommonWordBean>>() {


            override fun onSuccess(result: List<CommonWordBean>?) {
                if(result != null){
                    // toMutableList hands the view a new list it can change without touching the
                    // observer's result.
                    cwView?.commWords(result.toMutableList())
                }else{
                    cwView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                cwView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cwView?.onFail(msg)
            }
        })
    }



    //添加快捷用语
    fun addCommonWordsList(content: String,type: Int) {
        commonWordsManager.addCommonWords(content,type, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
               // The server result is ignored; the view always gets the same fixed success text.
               cwView?.addResult("添加成功")
            }

            override fun onFail(msg: String) {
                cwView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cwView?.onFail(msg)
            }
        })
    }


    //删除快捷用语
    fun removeCommonWordsList(ids: String) {
        // ids is passed through unchanged as a single string, so formatting several ids is left to
        // the caller.
        commonWordsManager.removeCommonWords(ids, object : RequestObserver<String>() {

            override fun onSuccess(result: String?) {
                cwuView?.removeResult("删除成功")
            }

            override fun onFail(msg: String) {
                cwuView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cwuView?.onFail(msg)
            }
        })
    }

}
