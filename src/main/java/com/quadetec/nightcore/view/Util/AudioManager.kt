/*
 * Reports whether a permission is already granted without prompting: on API 23+
 * checkSelfPermission is compared with 0 (PERMISSION_GRANTED), while older versions grant at
 * install time, so it returns true.
 */
package com.quadetec.nightcore.view.Util

import android.app.Activity
import android.os.Build
import androidx.core.content.ContextCompat

object AudioManager {
    fun checkPermissionNoDialog(context: Activity, permission: String): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            val result = ContextCompat.checkSelfPermission(context, permission)
            return result == 0
        }
        return true
    }
}
