/*
 * Shows an app-update prompt built on CommonDialog from an AppUpdateInfoBean. The expected call
 * order is initDialog, then show. initDialog stores the bean and builds and fills the dialog only
 * when isVersionUpdate is not 0, and show displays it only when that flag is 1; otherwise show
 * raises a toast. Tapping update either installs an APK already recorded in LocalCacheManager or
 * enqueues AppDownLoadWorker through WorkManager, then dismisses and notifies the listener. Cancel
 * dismisses and hands the bean to onCancel. bindLifecycle clears the dialog when its owner is
 * destroyed.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.network.bean.VersionInfoBean
import com.quadetec.nightcore.network.pojo.AppUpdatePOJO
import com.quadetec.nightcore.service.AppDownLoadWorker
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.InstallApk.InstallAPP
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil

import java.io.File

class AppUpdateDialog(var mcontext: Context) : View.OnClickListener {

    /**
     * Stays null until initDialog builds it and goes back to null after clear(), so every show or
     * dismiss uses a safe call and does nothing without a dialog.
     */
    private var commonDialog: CommonDialog? = null
    private var downLoadListener: OnDownLoadListener? = null
    /**
     * Set by initDialog even when no dialog is built, because show() reads its isVersionUpdate to
     * choose between the dialog and a toast.
     */
    private var data: AppUpdateInfoBean? = null
    interface OnDownLoadListener {
        fun onDownLoad()
        fun onCancel(data: AppUpdateInfoBean)
    }
    /**
     * Both buttons share this listener and are told apart by view id.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.tv_cancel -> {
                dismiss()
                data?.let {item ->
                    downLoadListener?.onCancel(item)
                }
            }
            v?.id == R.id.tv_update -> {
                // A download recorded earlier is reused; the cached value is cast to AppUpdatePOJO
                // to read its localPath.
                val installApkInfo = LocalCacheManager.getInstance().downloadAPPInfo
                if (installApkInfo != null) {
                    val appFile = File((installApkInfo as AppUpdatePOJO).localPath)
                    // An existing file is installed directly and the method returns, so no
                    // download is queued and onDownLoad is not called.
                    if (appFile.exists()) {
                        //如果这个路径下有安装包 那么直接安装
                        InstallAPP.instartApk(appFile, mcontext)
                        dismiss()
                        return
                    } else { //安装包已不存在 那么就清除这个缓存
                        // Drops the stale record so the next tap skips the file check, then falls
                        // through to a fresh download.
                        LocalCacheManager.getInstance().removeDownloadAPPInfo()
                    }
                }
                MyToastUtil.ToastCenterShort("已开始下载APP...")
                val url = data?.versionInfo?.linkUrl
                val versionNum = data?.versionInfo?.versionNum
                // When either value is null only an error toast appears; the dialog is still
                // dismissed and onDownLoad still fires below.
                if (url == null ||versionNum==null){
                    MyToastUtil.ToastTopShort("网络异常！")
                }else{
                    // A one-time WorkManager request runs the download in AppDownLoadWorker,
                    // independent of this dialog.
                    val build1 = OneTimeWorkRequest.Builder(AppDownLoadWorker::class.java).build()
                    build1.let {
                        WorkManager.getInstance(mcontext).enqueue(build1)
                    }
                }
                dismiss()
                downLoadListener?.onDownLoad()
            }
        }
    }

    fun initDialog(data: AppUpdateInfoBean): AppUpdateDialog {
        this.data = data
        LogUtil.info("app 更新", data)
        // With isVersionUpdate 0 no dialog is built, and show() then raises the up-to-date toast
        // instead.
        if (data.isVersionUpdate == 0) return this
        val builder = CommonDialog.Build(mcontext)
            .layout(R.layout.dialog_app_update)
            .fullScreen()
            .gravity(Gravity.CENTER)
            .isCancelable(true)
            .backgroundColor(ColorDrawable(0))

        builder.getView(R.id.tv_cancel).setOnClickListener(this)
        builder.getView(R.id.tv_update).setOnClickListener(this)
        // Without versionInfo the layout keeps its default texts.
        data.versionInfo?.let { initDialogView(it, builder) }
        commonDialog = builder
        return this
    }

    fun initDialogView(data: VersionInfoBean, bui: CommonDialog) {
        val tvTitle: TextView = bui.getView(R.id.tv_title) as TextView
        val tvViseion: TextView = bui.getView(R.id.tv_viseion) as TextView
        val tvContext: TextView = bui.getView(R.id.tv_context) as TextView
        val tvCancel: TextView = bui.getView(R.id.tv_cancel) as TextView
        val tvUpdate: TextView = bui.getView(R.id.tv_update) as TextView

        tvTitle.setText(data.title)
        tvViseion.setText(data.version)
        data.tips.let{
            // Each line of tips becomes one bulleted row. For example, "A\nB" gives the rows "lab
            // A\n" and "lab  B\n".
            val spilt = it.split("\n")
            val spambuff = SpannableStringBuilder()
            for (typeVlue in spilt) {

                // The three placeholder characters are covered by the image below, and the two
                // spaces separate the bullet from the text; the trailing newline stacks the rows.
                val spanitem = SpannableString("lab  $typeVlue\n")
                val span = ImageSpan(mcontext, R.drawable.shape_appupdate_context_item_right, ImageSpan.ALIGN_BASELINE)
                spanitem.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //用图片替换开头的 "lab" 占位字符
                spambuff.append(spanitem)
            }
            tvContext.setText(spambuff)
        }
        LogUtil.info("更新码", data)
        // Only upgrade values 1 and 2 relabel the cancel button; any other value keeps the
        // layout's text.
        when(data.upgrade){
            1 ->{
                tvCancel.setText("取消")
            }
            2 ->{
                tvCancel.setText("退出")
            }
            else ->{}

        }
        tvUpdate.setText("更新")
    }

    fun bindLifecycle(lifecycle: Lifecycle): AppUpdateDialog {
        // The observer removes itself on ON_DESTROY before clearing, so it runs at most once and
        // the dialog is not kept past its owner.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtil.info("app 更新弹窗解绑")
                    lifecycle.removeObserver(this)
                    this@AppUpdateDialog.clear()
                }
            }
        })
        return this
    }

    fun show(): AppUpdateDialog {
        // Only a flag of exactly 1 shows the dialog; a missing bean or any other value gives the
        // up-to-date toast.
        if (data != null && data?.isVersionUpdate == 1){
            commonDialog?.show()
        }else{
            MyToastUtil.ToastCenterShort("您已是最新版本")
        }
        return this
    }
    fun dismiss(){
        commonDialog?.dismiss()
    }
    fun setDownLoadListener (downLoadListener: OnDownLoadListener): AppUpdateDialog {
         this.downLoadListener = downLoadListener
        return this
    }
    fun clear(){
        // Dismisses only if the dialog is showing, then drops it, so later show or dismiss calls
        // are no-ops.
        if (commonDialog!=null &&commonDialog!!.isShowing()) dismiss()
        commonDialog = null
    }

       companion object {
           /**
            * Equivalent to the constructor, and lets callers chain initDialog, bindLifecycle and
            * show.
            */
           fun Builder(mcontext: Context): AppUpdateDialog {
               return AppUpdateDialog(mcontext)
           }
       }

}
