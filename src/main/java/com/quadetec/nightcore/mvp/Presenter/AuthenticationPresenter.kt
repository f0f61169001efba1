/*
 * Forwards the steps of several identity and qualification checks to AuthenticationManager and
 * UploadFileManager, and routes each asynchronous result to a view interface. Each constructor
 * stores one view, and every callback reaches its view through a safe call, so results meant for a
 * view that was never set are dropped silently. Certificate checks take two steps: an upload
 * method returns a server URL to the view, and a separate authenticate method takes that URL.
 * Nothing in this class links the two steps, so the caller must pass the URL from the first
 * callback into the second method. On success and failure alike, each request reports exactly one
 * callback to its view.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationEducationView
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationFaceView
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationPersonView
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationView
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationVocationView
import com.quadetec.nightcore.mvp.Interface.authentication.RealNameAuthenticationView
import com.quadetec.nightcore.mvp.Manager.AuthenticationManager
import com.quadetec.nightcore.network.bean.CertStatusBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.log.LogUtil

class AuthenticationPresenter {
    /**
     * Both managers come from singletons when the presenter is built; authenticationManager
     * handles tokens, status and certification requests, and uploadFileManager handles image
     * uploads.
     */
    @JvmField var authenticationManager = AuthenticationManager.getInstance()
    @JvmField var uploadFileManager = UploadFileManager.getIntance()
    /**
     * Only the view given to the chosen constructor is non-null. Because these are public JvmField
     * vars, callers can assign other views later to receive those callbacks.
     */
    @JvmField var authenticationEducationView: AuthenticationEducationView? = null
    @JvmField var afView: AuthenticationFaceView? = null
    @JvmField var rpaView: AuthenticationPersonView? = null
    @JvmField var acView: AuthenticationView? = null
    @JvmField var authenticationVocationView: AuthenticationVocationView? = null
    @JvmField var rnaView: RealNameAuthenticationView? = null

    /**
     * With this constructor every view is null, so all results are discarded unless a view field
     * is assigned afterwards.
     */
    constructor() {}
    constructor(authenticationEducationView: AuthenticationEducationView) {
        this.authenticationEducationView = authenticationEducationView
    }

    constructor(afView: AuthenticationFaceView) {
        this.afView = afView
    }

    constructor(rpaView: AuthenticationPersonView) {
        this.rpaView = rpaView
    }

    constructor(acView: AuthenticationView) {
        this.acView = acView
    }

    constructor(authenticationVocationView: AuthenticationVocationView) {
        this.authenticationVocationView = authenticationVocationView
    }

    constructor(rnaView: RealNameAuthenticationView) {
        this.rnaView = rnaView
    }

    /**
     * 百度人脸认证TOKEN
     */
    fun getBaiduToken() {
        // A non-null token goes to acView.onBaibuToken. A null token is turned into the fixed
        // busy-network message, so the view still gets a definite outcome.
        authenticationManager.getBaiduToken(object : RequestObserver<String>() {
            override fun onSuccess(token: String?) {
                if (null != token) {
                    acView?.onBaibuToken(token)
                } else {
                    acView?.onFail("网络繁忙")
                }
            }

            // Business failures (onFail) and transport errors (onError) reach the view through the
            // same onFail path, so the view cannot tell them apart.
            override fun onFail(error: String) {
                acView?.onFail(error)
            }

            override fun onError(error: String) {
                acView?.onFail(error)
            }
        })
    }

    /**
     * 获取全部认证状态
     */
    fun getAuthenticationStatusInfo() {
        // A non-null list is saved through LocalCacheManager before acView is notified. An empty
        // list is still non-null, so it is cached and delivered as a success.
        authenticationManager.authenticationStatusInfo(object : RequestObserver<List<CertStatusBean>>() {
            override fun onSuccess(servicerInfo: List<CertStatusBean>?) {
                if (null != servicerInfo) {
                    LocalCacheManager.getInstance().saveAuthenticationInfo(servicerInfo)
                    acView?.onAllAuthenticationInfo(servicerInfo)
                } else {
                    acView?.onFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                acView?.onFail(error)
            }

            override fun onError(error: String) {
                acView?.onFail(error)
            }
        })
    }

    /**
     * 百度人脸识别-撒花-成功
     */
    fun baiduAuthenticationSuccess() {
        // The returned status string is never inspected: any success, including a null payload, is
        // logged and reported to rpaView, not acView.
        authenticationManager.baiduAuthenticationSuccess(object : RequestObserver<String>() {
            override fun onSuccess(faceCollectionStatus: String?) {
                LogUtil.info("活体认证成功")
                rpaView?.onServiceSuccess()
            }

            override fun onFail(error: String) {
                LogUtil.error(error)
                rpaView?.onServiceFail(error)
            }

            override fun onError(error: String) {
                LogUtil.error(error)
                rpaView?.onServiceFail(error)
            }

        })
    }

    /**
     * 上传证书，进行实名认证
     * @param idCradPath
     */
    fun authenticationRealName(idCradPath: String) {
        // The local ID card image path goes straight to the OCR request without a separate upload
        // step. The returned message is ignored, and rnaView only learns whether the request
        // succeeded.
        authenticationManager.ocridCardAuthentication(idCradPath, object : RequestObserver<String>() {
            override fun onSuccess(msg: String?) {
                rnaView?.onRealNameAuthenticationSuccess()
            }

            override fun onFail(error: String) {
                rnaView?.onFail(error)
            }

            override fun onError(error: String) {
                rnaView?.onFail(error)
            }
        })
    }

    /**
     * 上传人脸照片
     * @param imagePath
     */
    fun uploadFaceImage(imagePath: String) {
        // This upload uses uploadImaeFile with type 9, while the education and vocation uploads
        // use uploadFile with 13. The callback parameter shadows the method argument, so inside
        // onSuccess imagePath is the value returned by the server, not the local file path.
        uploadFileManager.uploadImaeFile(9, imagePath, object : RequestObserver<String>() {
            override fun onSuccess(imagePath: String?) {
                if (null != imagePath) {

                    // The returned URL is what the view is expected to hand to authenticationFace.
                    afView?.onFaceImageUrl(imagePath)
                } else {
                    afView?.onUploadFaceImageFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                afView?.onUploadFaceImageFail(error)
            }

            override fun onError(error: String) {
                afView?.onUploadFaceImageFail(error)
            }
        })
    }

    /**
     * 进行人脸认证
     * @param faceImageUrl
     */
    fun authenticationFace(faceImageUrl: String) {
        // A null success message becomes an empty string, so authenticationFaceSuccess always
        // receives a non-null value. Failures go to onAuthenticationFail, which is separate from
        // the upload failure callback onUploadFaceImageFail.
        authenticationManager.multipleAuthentication(5, faceImageUrl, object : RequestObserver<String>() {
            override fun onSuccess(msg: String?) {
                if (null != msg) {
                    afView?.authenticationFaceSuccess(msg)
                } else {
                    afView?.authenticationFaceSuccess("")
                }
            }

            override fun onFail(error: String) {
                afView?.onAuthenticationFail(error)
            }

            override fun onError(error: String) {
                afView?.onAuthenticationFail(error)
            }

        })
    }

    //-------------------------------------------学历认证开始--------------------------------------------------------
    /**
     * 学历认证上传证书
     */
    fun uploadEducatonImage(imagePath: String) {
        // The callback's imagePath shadows the argument, so a success with a null server value
        // reports the busy-network message through onUploadImageFail.
        uploadFileManager.uploadFile(13, imagePath, object : RequestObserver<String>() {
            override fun onSuccess(imagePath: String?) {
                if (null != imagePath) {
                    authenticationEducationView?.onImageUrl(imagePath)
                } else {
                    authenticationEducationView?.onUploadImageFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                authenticationEducationView?.onUploadImageFail(error)
            }

            override fun onError(error: String) {
                authenticationEducationView?.onUploadImageFail(error)
            }
        })
    }

    /**
     * 学历证书认证
     * @param imageUrl
     */
    fun authenticationEducation(imageUrl: String) {
        // The certificate URL is sent with type 3, and the reply text is discarded; any success
        // calls authenticationEducationSuccess with no arguments.
        authenticationManager.multipleAuthentication(3, imageUrl, object : RequestObserver<String>() {
            override fun onSuccess(msg: String?) {
                authenticationEducationView?.authenticationEducationSuccess()
            }

            override fun onFail(error: String) {
                authenticationEducationView?.onAuthenticationFail(error)
            }

            override fun onError(error: String) {
                authenticationEducationView?.onAuthenticationFail(error)
            }

        })
    }
    //-------------------------------------------学历认证结束--------------------------------------------------------

    //-------------------------------------------职业资格认证开始--------------------------------------------------------
    /**
     * 上传资质证书
     *
     * @param imagePath
     */
    fun uploadVocationImage(imagePath: String) {
        // This uses the same upload call and type 13 as uploadEducatonImage. Only the receiving
        // view differs, so the URL goes to authenticationVocationView.
        uploadFileManager.uploadFile(13, imagePath, object : RequestObserver<String>() {
            override fun onSuccess(imagePath: String?) {
                if (null != imagePath) {
                    authenticationVocationView?.onImageUrl(imagePath)
                } else {
                    authenticationVocationView?.onUploadImageFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                authenticationVocationView?.onUploadImageFail(error)
            }

            override fun onError(error: String) {
                authenticationVocationView?.onUploadImageFail(error)
            }
        })
    }

    /**
     * 职业资格认证
     * @param imageUrl
     */
    fun authenticationVocation(imageUrl: String) {
        // The request differs from the education check only in its type value of 4. The success
        // message is likewise ignored.
        authenticationManager.multipleAuthentication(4, imageUrl, object : RequestObserver<String>() {
            override fun onSuccess(msg: String?) {
                authenticationVocationView?.authenticationVocationSuccess()
            }

            override fun onFail(error: String) {
                authenticationVocationView?.onAuthenticationFail(error)
            }

            override fun onError(error: String) {
                authenticationVocationView?.onAuthenticationFail(error)
            }
        })
    }
    //-------------------------------------------职业资格认证结束--------------------------------------------------------
}
