/*
 * Presenter that lists, adds and reorders the user's life photos through UserLifeManager. Each
 * addition first uploads the image through UploadFileManager. Every result or error message goes
 * to the nullable view passed to the constructor, and a null view turns every callback into a
 * no-op.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserLifeController
import com.quadetec.nightcore.mvp.Manager.UserLifeManager
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.network.http.RequestObserver

class AddUserLifePresenter(var aulView: UserLifeController.AddUserLifeView?) {
    var userLiftManager = UserLifeManager.getInstance()
    var uploadFileManager = UploadFileManager.getIntance()

    fun getUserLife() {
        userLiftManager.getUserLife(object : RequestObserver<List<UserLifeInfoBean>>() {
            override fun onSuccess(result: List<UserLifeInfoBean>?) {
                // A null list is reported as a failure with a busy-network message, not as an
                // empty list.
                if (result != null) {
                    aulView?.userLifeData(result.toMutableList())
                } else {
                    aulView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                aulView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aulView?.onFail(msg)
            }
        })
    }

    fun addUserLife(imgPath: String, type: Int) {
        // 2 is the upload type code for this image upload. The returned string goes straight to
        // uploadUserLife, so the view hears addLifeSuccess only after both requests succeed.
        uploadFileManager.uploadImaeFile(2, imgPath, object : RequestObserver<String>() {//上传类型
            override fun onSuccess(result: String?) {
                // A null upload result becomes an empty string here; it does not stop the chain.
                uploadUserLife(result ?: "", type)
            }

            override fun onFail(msg: String) {
                aulView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aulView?.onFail(msg)
            }
        })
    }

    fun uploadUserLife(imgUrl: String, type: Int) {
        userLiftManager.addUserLife(imgUrl, type, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                aulView?.addLifeSuccess("成功")
            }

            override fun onFail(msg: String) {
                aulView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aulView?.onFail(msg)
            }
        })
    }

    /**
     * Forwards both ids to rearrangeUserLife; the response body is ignored, and the view gets a
     * fixed success text.
     */
    fun reSortUserlife(lifeId: Int, toLifeId: Int) {
        userLiftManager.rearrangeUserLife(lifeId, toLifeId, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                aulView?.sortUserLifeSuccess("成功")
            }

            override fun onFail(msg: String) {
                aulView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aulView?.onFail(msg)
            }
        })
    }

}
