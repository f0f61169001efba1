/*
 * Receives audio and image results as strings, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

interface AccostFirstView {
    //音频结果回调
    fun onAudioResult(data: String)

    //图片结果回调
    fun onAlbumResult(data: String)

    fun onFail(msg: String)
}
