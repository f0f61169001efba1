/*
 * Wraps Toast.makeText with the application context from MyApplication, so toasts can be shown
 * without an Activity, for example from UserStatusService. The variants differ only in duration
 * (LENGTH_LONG or LENGTH_SHORT) and position (default, centred, top-centre). Like any Toast, they
 * must be called on a thread with a Looper, normally the main thread.
 */
package com.quadetec.nightcore.view.Util

import android.view.Gravity
import android.widget.Toast
import com.quadetec.nightcore.MyApplication

class MyToastUtil {

    companion object{

        /**
         * 显示Toast 文本（长时间显示）
         */
        fun Toast(msg:String){
            Toast.makeText(MyApplication.getInstance(),msg,android.widget.Toast.LENGTH_LONG).show()
        }

        /**
         * 显示Toast 文本（短时间显示）
         */
        fun ToastShort(msg:String){
            Toast.makeText(MyApplication.getInstance(),msg,android.widget.Toast.LENGTH_SHORT).show()
        }

        /**
         * 显示Toast 文本（居中）
         */
        fun ToastCenter(msg: String) {
            val toast =
                android.widget.Toast.makeText(MyApplication.getInstance(), msg, android.widget.Toast.LENGTH_LONG)
            // For apps targeting Android 11 or later, setGravity is ignored on text toasts there,
            // so the centring may not show.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * 显示Toast 文本（居中,显示1-2秒）
         */
        fun ToastCenterShort(msg: String) {
            val toast =
                android.widget.Toast.makeText(MyApplication.getInstance().applicationContext, msg, android.widget.Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

        /**
         * 显示Toast 文本（顶部）
         */
        fun ToastTop(msg:String){
            val toast= android.widget.Toast.makeText(MyApplication.getInstance().applicationContext,msg, android.widget.Toast.LENGTH_LONG)
            // Combining TOP with CENTER_HORIZONTAL pins the toast to the top edge, centred
            // horizontally, with no offset.
            toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            toast.show()
        }

        /**
         * 显示Toast 文本（顶部,显示1-2秒）
         */
        fun ToastTopShort(msg:String){
            val toast= android.widget.Toast.makeText(MyApplication.getInstance().applicationContext,msg, android.widget.Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            toast.show()
        }

    }

}
