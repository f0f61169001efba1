/*
 * Publishes a post and uploads its images through singleton managers that take RequestObserver
 * callbacks, and forwards each outcome to a nullable PublishView. Both failures and errors end in
 * the view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.PublishView
import com.quadetec.nightcore.mvp.Manager.DynamicMannager
import com.quadetec.nightcore.network.bean.DynamicBody
import com.quadetec.nightcore.network.http.RequestObserver

class PublishPresenter(pview:PublishView) {

    var manager = DynamicMannager.getInstance()

    var uploadFileManager = UploadFileManager.getIntance()

    /**
     * Nullable so it can be cleared; every callback uses a safe call, so responses that arrive
     * after it is null are dropped.
     */
    var pview: PublishView? = pview

    //发布动态
    fun publishContent(data: DynamicBody) {
        manager.publishContent(data, object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                pview?.publishContent("动态发布成功")
            }

            override fun onFail(msg: String) {
                pview?.onFail(msg)
            }

            override fun onError(msg: String) {
                pview?.onFail(msg)
            }
        })
    }

    /**
     * index is passed back unchanged so the view can match a finished upload to its slot; a
     * success with a null result is reported as a failure.
     */
    fun publishImage(index:Int,type:Int,filePath:String){

        uploadFileManager.uploadImaeFile(type,filePath, object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                if (result!= null){
                    pview?.publishImageSuccess(index,result)
                }else{
                    pview?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                pview?.onFail(msg)
            }

            override fun onError(msg: String) {
                pview?.onFail(msg)
            }
        })
    }
}
