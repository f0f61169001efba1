/*
 * Submits user reports through UserFeedbackManager and uploads attached images through
 * UploadFileManager, using RequestObserver callbacks that report to a nullable ReportView. Both
 * failures and errors end in the view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.ReportView
import com.quadetec.nightcore.mvp.Manager.UserFeedbackManager
import com.quadetec.nightcore.network.bean.ReportInfo
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.MyToastUtil

class ReportPresenter(rView: ReportView){
    var manager = UserFeedbackManager.getinstantce()

    var uploadFileManager = UploadFileManager.getIntance()

    var rView: ReportView? = rView

    //用户举报
    fun userReport(reportInfo: ReportInfo) {
        manager.userReport(reportInfo, object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                rView?.submitSuccess()
            }

            override fun onFail(msg: String) {
                rView?.onFail(msg)

            }

            override fun onError(msg: String) {
                rView?.onFail(msg)
            }
        })
    }

    /**
     * Calls uploadFile rather than the uploadImaeFile used by PublishPresenter; index is passed
     * back so the view can place the returned result in the right slot.
     */
    fun publishImage(index:Int,type:Int,filePath:String){
        uploadFileManager.uploadFile(type,filePath, object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                if (result!= null){
                    rView?.publishImageSuccess(index,result)
                }else{
                    // A null result bypasses the view and only shows a toast, so the view gets no
                    // callback for that upload.
                    MyToastUtil.ToastCenterShort("图片上传失败")
                }
            }

            override fun onFail(msg: String) {
                rView?.onFail(msg)
            }

            override fun onError(msg: String) {
                rView?.onFail(msg)
            }
        })
    }
}
