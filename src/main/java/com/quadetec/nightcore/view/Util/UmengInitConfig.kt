/*
 * Initializes the Umeng common SDK as a phone-type device, and holds a FileProvider authority
 * string.
 */
package com.quadetec.nightcore.view.Util

import android.content.Context
import com.umeng.commonsdk.UMConfigure

class UmengInitConfig {
     var FileProvider: String = "com.quadetec.nightcore.fileprovider"

    fun init(context: Context){
        UMConfigure.init(context,"YOUR_UMENG_APP_KEY","channel",UMConfigure.DEVICE_TYPE_PHONE,"")
    }

}
