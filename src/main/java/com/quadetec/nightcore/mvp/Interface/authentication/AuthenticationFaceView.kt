/*
 * Callbacks for uploading a face image, receiving its URL, and reporting authentication failure or
 * success with a score string.
 */
package com.quadetec.nightcore.mvp.Interface.authentication

interface AuthenticationFaceView {
    fun onUploadFaceImageFail(msg: String)
    fun onFaceImageUrl(imageUrl: String)
    fun onAuthenticationFail(msg: String)
    fun authenticationFaceSuccess(score: String)
}
