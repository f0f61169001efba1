/*
 * Forwards connectivity broadcasts to the static NetEvent listener, which is the BaseActivity
 * created most recently, and passes the state code that NetUtil computes for the context; the
 * listener is dereferenced with !!, so a BaseActivity must already have been created.
 */
package com.quadetec.nightcore.BroadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.NetUtil

class NetBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val event = BaseActivity.event
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val netWorkState: Int = NetUtil.getNetWorkState(context)
            // 接口回调传过去状态的类型
            event!!.onNetChange(netWorkState)
        }
    }
    // 自定义接口
    interface NetEvent {
        fun onNetChange(netMobile: Int)
    }
}
