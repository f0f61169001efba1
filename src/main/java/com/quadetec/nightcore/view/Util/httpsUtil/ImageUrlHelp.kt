/*
 * Builds image and GIF URLs from stored paths by prefixing the resources address from the cached
 * config, or a fixed host when that is missing or blank, and appending a size suffix. Every
 * builder returns its input unchanged when it begins with "http", and returns an empty string when
 * it is blank. The jpg suffixes name the 120, 600, 1200 and master sizes, and each suffix also
 * exists as a webp constant.
 */
package com.quadetec.nightcore.view.Util.httpsUtil

import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager

/**
 * The private constructor stops instances from being created, so only the companion members are
 * reached.
 */
class ImageUrlHelp  private constructor(){

    companion object{


        val SIZE_120 = "_120.jpg"

        val SIZE_600 = "_600.jpg"

        val SIZE_1200 = "_1200.jpg"

        val SIZE_MASTER = ".jpg"

        private val SIZE_120_WEBP = "_120.webp"

        val SIZE_600_WEBP = "_600.webp"

        val SIZE_1200_WEBP = "_1200.webp"

        val SIZE_MASTER_WEBP = ".webp"

        fun getImageUrlHost(): String? {
            // Here a blank address counts as missing. The audio and video helpers fall back to the
            // fixed host only on a null or empty address.
            if (LocalCacheManager.getInstance().configInfo != null && !LocalCacheManager.getInstance().configInfo!!.resourcesAddress.isNullOrBlank()) {
                return LocalCacheManager.getInstance().configInfo!!.resourcesAddress
            }
            return "https://cdn.example/"
        }

        /**
         * Appends ".gif" to the path, so "v/abc" becomes the host followed by "v/abc.gif". A null
         * or blank path gives "" rather than null.
         */
        fun videoUrlToGif(videoUrl: String?): String {
            if (videoUrl.isNullOrBlank()) {
                return ""
            }
            if (videoUrl.indexOf("http") == 0) {
                return videoUrl
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(videoUrl)
                .append(".gif")
            return imageUrl.toString()
        }

        fun x120(imagePath: String?): String {
            if (imagePath.isNullOrBlank()) {
                return ""
            }
            // The test looks only for a leading "http", so "https" URLs pass through as well. A
            // path such as "/http..." is still prefixed.
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_120)
            return imageUrl.toString()
        }

        fun x600(imagePath: String?): String {
            if (imagePath.isNullOrBlank()) {
                return ""
            }
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_600)
            return imageUrl.toString()
        }

        fun x1200(imagePath: String?): String {
            if (imagePath.isNullOrBlank()) {
                return ""
            }
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_1200)
            return imageUrl.toString()
        }

        /**
         * Unlike x120, x600 and x1200, the master and webp builders take a non-null String, so a
         * caller holding a nullable path must check it first.
         */
        fun master(imagePath: String): String {
            if (imagePath.isBlank()) {
                return ""
            }
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_MASTER)
            return imageUrl.toString()
        }

        /**
         * For example, "img/1" becomes the host followed by "img/1_600.webp".
         */
        fun x600_webp(imagePath: String): String {
            if (imagePath.isBlank()) {
                return ""
            }
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_600_WEBP)
            return imageUrl.toString()
        }

        fun x1200_webp(imagePath: String): String {
            if (imagePath.isBlank()) {
                return ""
            }
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }

            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_1200_WEBP)
            return imageUrl.toString()
        }

        fun master_webp(imagePath: String): String {
            if (imagePath.isBlank()) {
                return ""
            }
            if (imagePath.indexOf("http") == 0) {
                return imagePath
            }
            val imageUrl = StringBuffer()
                .append(getImageUrlHost())
                .append(imagePath)
                .append(SIZE_MASTER_WEBP)
            return imageUrl.toString()
        }
    }
}
