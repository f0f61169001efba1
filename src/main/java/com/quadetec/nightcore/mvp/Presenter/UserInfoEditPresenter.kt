/*
 * Connects one of two views to the user-info and upload managers through RequestObserver
 * callbacks. Each constructor sets only its own view field and leaves the other null. Every
 * callback uses a safe call, so results meant for the view that was not supplied are silently
 * dropped. Each method maps the manager's success, fail and error outcomes onto view methods.
 * Where the view needs the returned data, a null success body is reported as a failure with the
 * message "网络繁忙".
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserinfoEditView
import com.quadetec.nightcore.mvp.Interface.VoiceView
import com.quadetec.nightcore.mvp.Manager.UserInfoEditManager
import com.quadetec.nightcore.network.bean.UserBaseInfo
import com.quadetec.nightcore.network.bean.UserInfoProfileBean
import com.quadetec.nightcore.network.http.RequestObserver

class UserInfoEditPresenter {

    // 载入 用户信息 模块
    var ueView: UserinfoEditView? = null
    /**
     * Only the VoiceView constructor sets this field, and only uploadVoiceSign reports to it.
     */
    var aView: VoiceView? = null
    var userInfoEditManager: UserInfoEditManager
    var uploadFileManager: UploadFileManager

    // 初始化 UserInfoEditView
    constructor(ueView: UserinfoEditView) {
        // There is no primary constructor and these properties have no initializers, so each
        // constructor must assign both managers itself.
        userInfoEditManager = UserInfoEditManager.instance
        uploadFileManager = UploadFileManager.getIntance()
        this.ueView = ueView
    }

    // 初始化 VoiceView
    constructor(aView: VoiceView) {
        userInfoEditManager = UserInfoEditManager.instance
        uploadFileManager = UploadFileManager.getIntance()
        this.aView = aView
    }

    // 用户更新主界面个人信息
    fun updateUserInfo(body: UserBaseInfo) {
        userInfoEditManager.updateUserInfo(body, object : RequestObserver<String>() {
            override fun onSuccess(responseBean: String?) {
                // The server's response string is ignored, and the view gets a fixed message
                // instead.
                ueView?.updateUserInfoSuccess("更新成功")
            }

            override fun onFail(errMsg: String) {
                ueView?.updateUserInfoFail(errMsg)
            }

            override fun onError(errMsg: String) {
                ueView?.updateUserInfoFail(errMsg)
            }
        })
    }


    // 获取用户基础信息
    fun getUserBaseInfo() {
        userInfoEditManager.getUserInfoProfile(object : RequestObserver<UserInfoProfileBean>() {
            override fun onSuccess(responseBean: UserInfoProfileBean?) {
                // A successful call with no body is still reported to the view as a failure.
                if (responseBean != null) {
                    ueView?.getUserInfo(responseBean)
                } else {
                    ueView?.onFail("网络繁忙")
                }
            }

            override fun onFail(errMsg: String) {
                ueView?.onFail(errMsg)
            }

            override fun onError(errMsg: String) {
                ueView?.onFail(errMsg)
            }
        })
    }


    // 上传相册
    fun uploadUserAlbum(url: String, sort: Int) {
        // sort is forwarded unchanged next to a fixed 0 argument, and success sends a fixed
        // message rather than the response body.
        userInfoEditManager.uploadUserAlbum(url, sort, 0, object : RequestObserver<String>() {
            override fun onSuccess(responseBean: String?) {
                ueView?.updateAvatarInfoSuccess("上传成功")
            }

            override fun onFail(errMsg: String) {
                ueView?.onFail(errMsg)
            }

            override fun onError(errMsg: String) {
                ueView?.onFail(errMsg)
            }
        })
    }


    // 上传照片 index值 刷新 position值。
    fun pushUserPhotoImage(index: Int, filePath: String) {
        // index is never sent with the upload. It is only handed back with the result, so
        // pushUserPhotoImage(2, path) ends in uploadAlbumSuccess(2, body) and the view can match
        // the result to its slot.
        uploadFileManager.uploadImaeFile(4, filePath, object : RequestObserver<String>() {
            override fun onSuccess(responseBean: String?) {
                if (responseBean != null) {
                    ueView?.uploadAlbumSuccess(index, responseBean)
                } else {
                    ueView?.onFail("网络繁忙")
                }
            }

            override fun onFail(errMsg: String) {
                ueView?.onFail(errMsg)
            }

            override fun onError(errMsg: String) {
                ueView?.onFail(errMsg)
            }
        })
    }


    // 上传音频
    fun uploadVoiceSign(filePath: String) {
        // This method uses uploadFile rather than uploadImaeFile and reports only to aView. If the
        // presenter was built with a UserinfoEditView, every result here is dropped.
        uploadFileManager.uploadFile(12, filePath, object : RequestObserver<String>() {
            override fun onSuccess(responseBean: String?) {
                if (responseBean != null) {
                    // The non-null response string is passed to the view as is.
                    aView?.uploadUserInfoVoiceSuccesss(responseBean)
                } else {
                    aView?.onFail("网络繁忙")
                }
            }

            override fun onFail(errMsg: String) {
                aView?.onFail(errMsg)
            }

            override fun onError(errMsg: String) {
                aView?.onFail(errMsg)
            }
        })
    }
}
