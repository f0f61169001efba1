/*
 * Hands an APK file to the system installer, referencing the file in a way that suits the platform
 * level. Before Android O it sends an ACTION_VIEW intent with a file URI (below N) or a
 * FileProvider content URI (N and above). From O on it first checks whether this app may request
 * installs, then either launches the installer or opens the unknown-sources settings screen for
 * this package.
 */
package com.quadetec.nightcore.view.Util.InstallApk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.quadetec.nightcore.view.Util.AppManager
import com.quadetec.nightcore.view.Util.log.LogUtil
import java.io.File

class InstallAPP {
    companion object{
        /**
         * 安装APP应用程序
         * @param appFile 安装文件
         * @param mContext 上下文
         */
        fun instartApk(appFile:File,mContext:Context){
            val packageName = mContext.packageName
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                val intent = Intent(Intent.ACTION_VIEW)
                // The FileProvider authority is the package name plus ".fileProvider" and has to
                // match the provider's registered authority, or getUriForFile throws.
                val data:Uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) Uri.fromFile(appFile)
                    else FileProvider.getUriForFile(mContext,"$packageName.fileProvider",appFile)
                intent.setDataAndType(data,"application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the installer read the content URI; without this grant it cannot open the
                // file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                mContext.startActivity(intent)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // This stays false until the user allows this app to install unknown apps.
                val flag = mContext.packageManager.canRequestPackageInstalls()
                if (flag){
                    //有安装权限
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    val data:Uri = FileProvider.getUriForFile(mContext,"$packageName.fileProvider",appFile)
                    LogUtil.info(data.toString())
                    intent.setDataAndType(data,"application/vnd.android.package-archive")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    mContext.startActivity(intent)
                }else{
                    //没有安装权限,请个人权限
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName"))
                    // This branch only opens the settings screen, using request code 1 on the
                    // current activity, so instartApk must be called again once permission is
                    // granted.
                    ActivityCompat.startActivityForResult(AppManager.getInstance().currentActivity(),intent,1,null)
                }
            }
        }
    }
}
