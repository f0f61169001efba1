/*
 * Backs a feedback screen by uploading images and then submitting feedback text through two
 * manager singletons. Each outcome is passed to an optional FeedBackView. Both lateinit managers
 * are set in the only constructor, so they are ready before any method runs. Every failure or
 * error reaches the view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.FeedBackView
import com.quadetec.nightcore.mvp.Manager.UserFeedbackManager
import com.quadetec.nightcore.network.http.RequestObserver

class FeedBackPresenter {
    lateinit var uploadFileManager: UploadFileManager
    lateinit var userFeedbackManager: UserFeedbackManager
    var fbView: FeedBackView? = null

    constructor(feedBackView: FeedBackView){
        userFeedbackManager = UserFeedbackManager.getinstantce()
        // The view is stored nullable, so setting fbView to null later silences all callbacks
        // without breaking pending requests.
        uploadFileManager = UploadFileManager.getIntance()
        this.fbView = feedBackView
    }

    /**
     * 上传图片文件
     * @param filePath String
     */
    fun uploadImageFile(filePath: String) {
        // A successful upload passes the returned string to the view. A null result is reported as
        // "网络繁忙" instead.
        uploadFileManager.uploadImaeFile(2,filePath,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                result?.let {
                    fbView?.uploadImage(it)
                }?:kotlin.run { fbView?.onFail("网络繁忙") }
            }

            override fun onFail(msg: String) {
                fbView?.onFail(msg)
            }

            override fun onError(msg: String) {
                fbView?.onFail(msg)
            }

        })
    }

    /**
     * 提交反馈
     * @param content String   反馈内容
     * @param imglist String   图片
     * @param contact String   联系方式
     */
    fun pushFeedBack(content: String, imglist: String, contact: String) {
        // Images are sent as a single string in imglist, so the caller has to combine the upload
        // results before submitting.
        userFeedbackManager.feedback(content,imglist,contact,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                fbView?.pushSuccess("提交成功")
            }

            override fun onFail(msg: String) {
                fbView?.onFail(msg)
            }

            override fun onError(msg: String) {
                fbView?.onFail(msg)
            }
        })
    }
}
