/*
 * Runs as a WorkManager job that asks AppUpdatePresenter whether a newer app version exists and,
 * if so, downloads the APK through DownloadUtil. On a successful download it records the file with
 * LocalCacheManager, then hands it to InstallAPP for installation. Toasts report each outcome
 * through ThreadPoolUtil.mainUIThead.
 */
package com.quadetec.nightcore.service

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quadetec.nightcore.base.APPFilePath
import com.quadetec.nightcore.mvp.Presenter.AppUpdatePresenter
import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.network.pojo.AppUpdatePOJO
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.InstallApk.InstallAPP
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import java.io.File

class AppDownLoadWorker(val appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        /**
         * 检测app版本更新
         */
        AppUpdatePresenter.getInstance().checkAppVersion(appContext, object : AppUpdatePresenter.OnCheckAppVersionListener {
            override fun onUpdate(result: AppUpdateInfoBean) {
                // Acts only when versionInfo is present. versionNum is converted to Long so it can
                // be stored in the AppUpdatePOJO cache record.
                result.versionInfo?.let { downloadAPPWork(it.linkUrl, it.versionNum.toLong()) }
            }

            override fun onUptoDate() {
                MyToastUtil.ToastCenterShort("已经是最新版本")
            }

            override fun onFail(msg: String) {
                MyToastUtil.ToastCenterShort("APP更新失败")
            }
        })

        // Returned as soon as checkAppVersion has been called. The worker's result therefore says
        // nothing about the check, the download or the install, which are left to the listener
        // callbacks.
        return Result.success()
    }

    /**
     *     下载Apk并安装
     */
    fun downloadAPPWork(appUrl: String, appVersion: Long) {
        val appPath = APPFilePath.APK_UPDATE_PATH
        // A fixed name, so every update download targets the same file under APK_UPDATE_PATH.
        val appName = "update_app.apk"
        DownloadUtil.getInstance().downloadAPP(appUrl, appPath, appName, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(file: File?) {
                // Posts the whole result handling through mainUIThead before showing toasts or
                // starting the install.
                ThreadPoolUtil.mainUIThead {
                    if (file != null) {
                        MyToastUtil.ToastTopShort("APP下载成功")
                        // The download is cached with its name, version and absolute path before
                        // the install starts.
                        val pojo = AppUpdatePOJO(appName, appVersion, file.absolutePath)
                        LocalCacheManager.getInstance().saveDownloadAPP(pojo)
                        MyToastUtil.ToastTopShort("正在安装APP")
                        InstallAPP.instartApk(file, appContext)
                    } else {
                        MyToastUtil.ToastTopShort("APP下载失败")
                    }
                }
            }

            override fun onDownloading(progress: Int) {
                Log.i("APP 更新下载", "进度：$progress %")
            }

            override fun onDownloadFailed(e: String?) {
                ThreadPoolUtil.mainUIThead {
                    MyToastUtil.ToastTopShort("APP更新下载失败")
                }
            }
        })
    }
}
