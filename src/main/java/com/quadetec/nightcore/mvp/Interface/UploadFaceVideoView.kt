/*
 * onUploadVideoResult returns the video url path, and onFaceVideoInfoSubmitSuccess takes no
 * arguments.
 */
package com.quadetec.nightcore.mvp.Interface

interface UploadFaceVideoView {
    fun onFail(msg: String)
    fun onUploadVideoResult(videoUrlPath: String)
    fun onFaceVideoInfoSubmitSuccess()
}
