/*
 * Drives the beauty-list screens and the face-video upload, calling the StarfaceAppraiseManager,
 * UserInfoEditManager and UploadFileManager singletons and reporting to one of two optional views.
 * The constructor used decides which view is attached. The StarfaceAppraiseView constructor serves
 * paging and the add and delete requests, and the UploadFaceVideoView constructor serves uploads.
 * Callbacks aimed at the view that was not set are dropped by the safe calls. submitFaceVideoInfo
 * takes a video URL string, and uploadVideo reports its non-empty result string through
 * onUploadVideoResult.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.StarfaceAppraiseView
import com.quadetec.nightcore.mvp.Interface.UploadFaceVideoView
import com.quadetec.nightcore.mvp.Manager.StarfaceAppraiseManager
import com.quadetec.nightcore.mvp.Manager.UserInfoEditManager
import com.quadetec.nightcore.network.bean.BeautyFaceBodyBean
import com.quadetec.nightcore.network.http.RequestObserver

class StarfaceAppraisePresenter {
    var starfaceAppraiseManager: StarfaceAppraiseManager
    var userInfoEditManager: UserInfoEditManager
    var uploadFileManager: UploadFileManager
    var saView: StarfaceAppraiseView? = null

    /**
     * This block runs before the body of either secondary constructor, so the three managers are
     * set whichever view the presenter is built with.
     */
    init {
        starfaceAppraiseManager = StarfaceAppraiseManager.getInstance()
        userInfoEditManager = UserInfoEditManager.getInstance()
        uploadFileManager = UploadFileManager.getIntance()
    }

    constructor(spView:StarfaceAppraiseView?){
        this.saView = spView
    }

    /**
     * Each request asks for a fixed page size of 10, and currentPage is passed to the manager
     * unchanged; getMyBeautyPage pages the same way.
     */
    fun getBeautyPage(currentPage:Int){
        starfaceAppraiseManager.getBeautyPage(currentPage,10,object :RequestObserver<BeautyFaceBodyBean>(){
            override fun onSuccess(result: BeautyFaceBodyBean?) {
                if(result!=null){
                    saView?.getBeautyPage(result)
                }else{
                    saView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                saView?.onFail(msg)
            }

            override fun onError(msg: String) {
                saView?.onFail(msg)
            }

        })
    }

    /**
     * The result string is ignored, so any success counts as added, even one with a null body;
     * deleteMyBeauty below works the same way.
     */
    fun addMyBeauty(beautyId:Int){
        starfaceAppraiseManager.addMyBeauty(beautyId,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                saView?.addMyBeauty()
            }

            override fun onFail(msg: String) {
                saView?.onFail(msg)
            }

            override fun onError(msg: String) {
                saView?.onFail(msg)
            }

        })
    }

    fun deleteMyBeauty(beautyId: Int){
        starfaceAppraiseManager.deleteMyBeauty(beautyId,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                saView?.deleteMyBeauty()
            }

            override fun onFail(msg: String) {
                saView?.onFail(msg)
            }

            override fun onError(msg: String) {
                saView?.onFail(msg)
            }

        })
    }

    fun getMyBeautyPage(currentPage: Int){
        starfaceAppraiseManager.getMyBeautyPage(currentPage,10,object :RequestObserver<BeautyFaceBodyBean>(){
            override fun onSuccess(result: BeautyFaceBodyBean?) {
                if(result!=null){
                    saView?.getMyBeautyPage(result)
                }else{
                    saView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                saView?.onFail(msg)
            }

            override fun onError(msg: String) {
                saView?.onFail(msg)
            }

        })
    }

    //上传视频文件*
    fun uploadVideo(videoPath:String){
        // A null or zero-length result is reported as a failure, so onUploadVideoResult only ever
        // receives a non-empty string.
        uploadFileManager.uploadVideo(11,videoPath,object:RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                if(result==null||result.length==0){
                    uploadFaceVideoView?.onFail("文件上传失败")
                }else{
                    uploadFaceVideoView?.onUploadVideoResult(result)
                }
            }

            override fun onFail(msg: String) {
                uploadFaceVideoView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uploadFaceVideoView?.onFail(msg)
            }

        })
    }


    /**
     * This property stays null when the presenter is built with the StarfaceAppraiseView
     * constructor, and saView stays null in the reverse case.
     */
    var uploadFaceVideoView:UploadFaceVideoView? = null
    constructor(uploadFaceVideoView:UploadFaceVideoView){
        this.uploadFaceVideoView = uploadFaceVideoView
    }

    //提交人脸视频到后台*
    fun submitFaceVideoInfo(faceVideoUrl:String){
        // The URL is stored through the user-album call with the fixed arguments 0 and 1. Success
        // carries no data, so the view only learns that the submission went through.
        userInfoEditManager.uploadUserAlbum(faceVideoUrl,0,1,object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                uploadFaceVideoView?.onFaceVideoInfoSubmitSuccess()
            }

            override fun onFail(msg: String) {
                uploadFaceVideoView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uploadFaceVideoView?.onFail(msg)
            }

        })
    }

}
