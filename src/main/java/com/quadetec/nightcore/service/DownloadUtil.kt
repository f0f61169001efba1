/*
 * Both public methods build a GET request and hand it to one download routine that shares a single
 * OkHttp client. That routine streams the response body into dirPath/fileName in 8 KB chunks on
 * OkHttp's callback thread. A failed copy deletes the partial file, and the response is closed
 * whether the download succeeds or fails.
 */
package com.quadetec.nightcore.service

import com.quadetec.nightcore.network.http.Const
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a file into a folder: the app update package from its link, and a gift's animation
 * from the server's gift download. The listener is called on the download's own thread, with each
 * new percentage while it runs (when the size is known), then the file or the failure.
 */
class DownloadUtil private constructor() {

    interface OnDownloadListener {
        fun onDownloadSuccess(file: File?)
        fun onDownloading(progress: Int)
        fun onDownloadFailed(e: String?)
    }

    private val client = OkHttpClient()

    fun downloadAPP(url: String, dirPath: String, fileName: String, listener: OnDownloadListener) {
        download(Request.Builder().url(url).build(), dirPath, fileName, listener)
    }

    fun downloadGift(giftId: Int, dirPath: String, fileName: String, listener: OnDownloadListener) {
        // HttpUrl escapes giftId and adds it to GIFT_DOWNLOAD as a query parameter; toHttpUrl
        // throws IllegalArgumentException if that constant is not an http or https URL.
        val url = Const.GIFT_DOWNLOAD.toHttpUrl().newBuilder().addQueryParameter("giftId", giftId.toString()).build()
        download(Request.Builder().url(url).build(), dirPath, fileName, listener)
    }

    private fun download(request: Request, dirPath: String, fileName: String, listener: OnDownloadListener) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                val file = File(dirPath, fileName)
                try {
                    val body = response.body
                    // An error status such as 404 is reported before anything is written, so an
                    // existing file at that path stays untouched.
                    if (!response.isSuccessful || body == null) {
                        listener.onDownloadFailed("下载失败: HTTP " + response.code)
                        return
                    }
                    file.parentFile?.mkdirs()
                    // contentLength is -1 when the server sends no length, and then the total > 0
                    // check skips every progress call.
                    val total = body.contentLength()
                    var done = 0L
                    var percent = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // Reports only when the whole percentage changes. With a total of
                                // 1,000,000 bytes, the first 8192-byte chunk gives 0, the second
                                // gives 1 and so on, so there are at most 101 calls rather than
                                // one per chunk. done * 100 is a Long, so large files do not
                                // overflow.
                                if (total > 0 && (done * 100 / total).toInt() != percent) {
                                    percent = (done * 100 / total).toInt()
                                    listener.onDownloading(percent)
                                }
                            }
                        }
                    }
                    listener.onDownloadSuccess(file)
                } catch (e: IOException) {
                    // Removes the partly written file, so a failed download does not leave a
                    // truncated file under the final name.
                    file.delete()
                    listener.onDownloadFailed(e.message)
                } finally {
                    response.close()
                }
            }
        })
    }

    companion object {
        private val downloadUtil by lazy { DownloadUtil() }

        @JvmStatic
        fun getInstance(): DownloadUtil = downloadUtil
    }
}
