/*
 * Runs as a WorkManager job that asks DownLoadPresenter which gifts still need downloading. It
 * then fetches each gift's SVGA animation into GIFT_PATH and saves the resulting local path back
 * through the same presenter. doWork returns success immediately, independent of the downloads.
 */
package com.quadetec.nightcore.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quadetec.nightcore.base.APPFilePath
import com.quadetec.nightcore.db.dao.GiftInfo
import com.quadetec.nightcore.mvp.Presenter.DownLoadPresenter
import com.quadetec.nightcore.view.Util.log.LogUtil
import java.io.File

class GiftDownloadWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    /**
     * Assigned in doWork and used later inside the download callbacks; calling downloadGiftWork
     * before doWork would throw an uninitialized-property exception.
     */
    lateinit var downlocalPresenter: DownLoadPresenter
    override fun doWork(): Result {
        downlocalPresenter = DownLoadPresenter();

        downlocalPresenter.getDownLoadGiftInfos(object : DownLoadPresenter.onDownLoadGiftListener {
            override fun onDownGiftInfo(dataList: List<GiftInfo>) {
                //接受到了 需要下载的礼物
                LogUtil.info("需要下载的礼物 " + dataList.size, dataList)
                downloadGiftWork(dataList)
            }
        })
        return Result.success()
    }

    fun downloadGiftWork(dataList: List<GiftInfo>) {
        val basePath = APPFilePath.GIFT_PATH
        //获取礼物Svga动画，保存到本地
        val st = System.currentTimeMillis();
        dataList.forEach {
            // Named after the gift ID, for example giftId 42 becomes 42.svga.
            val filename = "${it.giftId}.svga"
            DownloadUtil.getInstance().downloadGift(it.giftId, basePath, filename, object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(file: File?) {
                    LogUtil.info(file?.absolutePath)
                    // Only a non-null file updates localPath and gets saved; otherwise the gift
                    // stays unrecorded.
                    file?.let { f ->
                        //保存本地路径
                        it.localPath = f.absolutePath
                        downlocalPresenter.saveDownGift(it)   //保存下载消息
                    }
                    LogUtil.info(" time: " + (System.currentTimeMillis() - st))
                }

                override fun onDownloading(progress: Int) {
                }

                override fun onDownloadFailed(e: String?) {
                    // A failed gift is only logged here and is not retried.
                    LogUtil.error("下载失败",it)
                }

            })
        }
    }
}
