/*
 * Returns this app's own version code from PackageManager: longVersionCode on API 28 and later,
 * the int versionCode widened to Long before that, and 0 if the package lookup throws
 * NameNotFoundException.
 */
package com.quadetec.nightcore.view.Util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class AppUtil {

    companion object{
        fun getVersionCode(mcontext: Context):Long{
            val manager: PackageManager = mcontext.getPackageManager()
            var code: Long = 0
            try {
                val info = manager.getPackageInfo(mcontext.getPackageName(), 0)
                code = if (Build.VERSION.SDK_INT >= 28) {
                    info.longVersionCode
                } else {
                    info.versionCode.toLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return code
        }
    }
}
