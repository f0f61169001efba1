/*
 * Builds a GIF preview URL for a stored video path. A full "http" URL passes through unchanged.
 * Any other path gets the configured resources address, or a fixed fallback host, prefixed and
 * ".gif" appended. An empty path gives null, unlike the empty string that videoUrlToGif returns.
 */
package com.quadetec.nightcore.view.Util.httpsUtil

import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager

class VideoUrlHepler {
    companion object{
        fun getImageUrlHost(): String? {
            var urlHost = LocalCacheManager.getInstance().configInfo?.resourcesAddress
            if (urlHost.isNullOrEmpty()) {
                urlHost = "https://cdn.example/"
            }
            return urlHost
        }
        fun toUrl(videoPath: String): String? {
            if (videoPath.isEmpty()) {
                return null
            }
            if (videoPath.indexOf("http") == 0) {
                return videoPath
            }
            val videoUrl = StringBuffer()
            videoUrl.append(getImageUrlHost())
            videoUrl.append(videoPath).append(".gif")
            return videoUrl.toString()
        }
    }
}
