/*
 * Lets the user pick a local video, preview it, upload it and then submit the uploaded path.
 * Tapping the image runs selectVideo, which asks for permission, opens the picker, shows a still
 * preview, stores videoPath and reveals the upload button. The button opens a loading dialog and
 * calls uploadVideo. onUploadVideoResult then shows the remote file and calls submitFaceVideoInfo.
 * The dialog stays open across both network steps and closes only in onFaceVideoInfoSubmitSuccess
 * or onFail.
 */
package com.quadetec.nightcore.view.activity.beauty_face

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.UploadFaceVideoView
import com.quadetec.nightcore.mvp.Presenter.StarfaceAppraisePresenter
import com.quadetec.nightcore.view.Util.httpsUtil.VideoUrlHepler
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.dialog.Loading
import kotlinx.android.synthetic.main.activity_upload_facevideo.*

class UploadFaceVideoActivity : BaseActivity(), UploadFaceVideoView, CommonTitleBar.OnTitleBarListener, View.OnClickListener {

    // Created in init; until then it is null and every ?. call on it does nothing.
    var starfaceAppraisePresenter: StarfaceAppraisePresenter? = null

    // Stays null until the picker returns a non-empty path, so the upload click does nothing
    // before a choice; each later choice replaces it.
    var videoPath: String? = null

    companion object{
        /**
         * Builds the only intent shown for opening this screen; it carries no extras.
         */
        fun createIntent(mContext: Context):Intent{
            return Intent(mContext,UploadFaceVideoActivity::class.java)
        }
    }

    // The converted URL is used only for display, while the raw server path is what gets submitted
    // in the second step.
    override fun onUploadVideoResult(videoUrlPath: String) {
        val videoUrl = VideoUrlHepler.toUrl(videoUrlPath)
        LogUtil.info(videoUrl)

        // asGif decodes the remote resource as an animated GIF into the same view that held the
        // local preview.
        Glide.with(this)
            .asGif()
            .load(videoUrl)
            .into(rv_video_image)

        // Second network step, chained from the first; the loading dialog is still open here.
        starfaceAppraisePresenter?.let {
            it.submitFaceVideoInfo(videoUrlPath)
        }
    }

    // Closes the dialog opened in onClick once both steps have succeeded.
    override fun onFaceVideoInfoSubmitSuccess() {
        Loading.setMessage("提交成功")
        Loading.dissDialog()
    }

    // Serves failures from either step, so the dialog is closed whichever one failed.
    override fun onFail(msg: String) {
        Loading.dissDialog()
        toastTopShort(msg)
    }

    override fun layoutId(): Int  = R.layout.activity_upload_facevideo

    override fun initData() {

    }

    override fun init() {
        starfaceAppraisePresenter = StarfaceAppraisePresenter(this)
        facevideo_titlebar.setListener(this)
        rv_video_image.setOnClickListener(this)
        btn_uploadVideo.setOnClickListener(this)
        // Hidden until a valid file is chosen in selectVideo.
        btn_uploadVideo.visibility = View.GONE
    }

    fun selectVideo(){
        // The picker opens only after the permission request succeeds; a denial just shows a
        // toast.
        RXPermissionsUtil.request(this, RXPermissionsUtil.FACE_VIDEO, object:RXPermissionsUtil.RXPermissionsReslutListener{
            override fun onSuccess() {
                PicetureUtil.loadLocalFaceVideo(this@UploadFaceVideoActivity,object : PicetureUtil.OnFileSelectorOneResultListener{
                    override fun onResult(filePath: String?) {
                        // A null or empty path shows a toast and returns, leaving the earlier
                        // videoPath and button state unchanged.
                        if(filePath == null || filePath.isEmpty()){
                            this@UploadFaceVideoActivity.toastCentertShort("文件损坏，请重新选择")
                            return
                        }
                        // asBitmap loads one still image of the local file as the preview.
                        Glide.with(this@UploadFaceVideoActivity)
                            .asBitmap()
                            .load(filePath)
                            .into(rv_video_image)
                        btn_uploadVideo.visibility = View.VISIBLE
                        videoPath = filePath
                    }

                    // Cancelling leaves the current selection untouched.
                    override fun onCancel() {

                    }

                })
            }

            override fun onFaid() {
                this@UploadFaceVideoActivity.toastCentertShort("权限不足")
            }

        })

    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when(action){
            CommonTitleBar.ACTION_LEFT_BUTTON -> finish()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rv_video_image->{
                selectVideo()
            }
            R.id.btn_uploadVideo->{
                // The dialog opens only when a file has been chosen.
                videoPath?.let {
                    Loading.loadingDialog(this,"正在上传视频...")
                    starfaceAppraisePresenter?.uploadVideo(it)
                }
            }
        }
    }
}
