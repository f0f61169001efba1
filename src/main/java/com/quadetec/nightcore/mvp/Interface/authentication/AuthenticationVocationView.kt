/*
 * Callbacks for a screen that uploads an image, receives its URL, and then learns whether
 * authentication failed or succeeded.
 */
package com.quadetec.nightcore.mvp.Interface.authentication

interface AuthenticationVocationView {
    fun onUploadImageFail(msg: String)
    fun onImageUrl(imageUrl: String)
    fun onAuthenticationFail(msg: String)
    fun authenticationVocationSuccess()
}
