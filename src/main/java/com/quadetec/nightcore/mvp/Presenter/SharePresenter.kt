/*
 * Loads poster backgrounds and the user's share link through the ShareManager singleton and
 * reports them to a nullable ShareDialogView. Both calls use RequestObserver callbacks; failures,
 * errors and missing data all end in the view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.ShareDialogView
import com.quadetec.nightcore.mvp.Manager.ShareManager
import com.quadetec.nightcore.network.bean.PosterBodyBean
import com.quadetec.nightcore.network.bean.ShareUrlBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil

class SharePresenter(sdView:ShareDialogView) {

    val shareManager: ShareManager
    /**
     * Nullable so it can be cleared; callbacks use safe calls and are dropped once it is null.
     */
    var sdView: ShareDialogView?
    init {
        shareManager = ShareManager.getInstance()
        this.sdView = sdView
    }

    fun posterBackground(currentPage:Int,pageSize:Int){
        shareManager.posterBackground(currentPage,pageSize,object :RequestObserver<PosterBodyBean>(){
            override fun onSuccess(result: PosterBodyBean?) {
                LogUtil.info(result)
                // A null result and a result with a null list both fall through the elvis to
                // onFail with a fixed message, while an empty list still counts as data.
                result?.list?.let {
                    sdView?.posterBackgroundData(dataList = it)
                } ?: sdView?.onFail("获取失败")
            }

            override fun onFail(msg: String) {
                sdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sdView?.onFail(msg)
            }
        })
    }

    fun getShareUrl(){
        shareManager.getShareUrl(object: RequestObserver<ShareUrlBean>(){
            override fun onSuccess(result: ShareUrlBean?) {
                result?.let {
                    sdView?.userShareUrlData(dataBean = it)
                }?:run {
                    sdView?.onFail("获取失败")
                }
            }

            override fun onFail(msg: String) {
                sdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                sdView?.onFail(msg)
            }
        })
    }
}
