/*
 * Turns a stored audio path into a full URL. A path that already starts with "http" passes through
 * unchanged. Any other path gets the configured resources address prefixed, or a fixed host when
 * none is set, and an empty path gives null.
 */
package com.quadetec.nightcore.view.Util.httpsUtil

import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager

class AudioFileUrlHelper {
    companion object{
        fun getImageUrlHost(): String? {
            var urlHost = LocalCacheManager.getInstance().configInfo?.resourcesAddress
            if (urlHost.isNullOrEmpty()) {
                urlHost = "https://cdn.example/"
            }
            return urlHost
        }
        fun toUrl(audioPath: String): String? {
            if (audioPath.isEmpty()) {
                return null
            }
            if (audioPath.indexOf("http") == 0) {
                return audioPath
            }
            val audioUrl = StringBuffer()
            audioUrl.append(getImageUrlHost())
            audioUrl.append(audioPath)
            return audioUrl.toString()
        }
    }
}
