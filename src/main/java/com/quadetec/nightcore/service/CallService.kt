/*
 * Runs a service, made foreground on Android O and later, that listens for incoming RongCallClient
 * calls for as long as it is alive. startService uses startForegroundService on O+, so onCreate
 * calls setForceGround to post the required notification before installing the call listener, and
 * onDestroy removes the listener again. An incoming call vibrates the device and opens
 * CallAudioActivity or CallVideoActivity according to its media type. Permission checks are
 * requested from the current foreground activity, and the outcome is reported back to
 * RongCallClient.
 */
package com.quadetec.nightcore.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.quadetec.nightcore.view.Util.AppManager
import com.quadetec.nightcore.view.Util.VibrateUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.activity.chat.CallAudioActivity
import com.quadetec.nightcore.view.activity.chat.CallVideoActivity
import io.rong.calllib.IRongReceivedCallListener
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession

/**
 * 通话监听服务
 */
class CallService : Service() {
    companion object {
        /**
         * 加载后台服务
         */
        fun startService(activity: AppCompatActivity) {
            // On O and later a service started this way must call startForeground shortly after
            // starting; setForceGround does that from onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(Intent(activity, CallService::class.java))
            } else {
                activity.startService(Intent(activity, CallService::class.java))
            }
        }

        /**
         * 停止
         */
        fun stopService(activity: FragmentActivity) {
            activity.stopService(Intent(activity, CallService::class.java))
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        // Returning null means clients cannot bind; the service is only started and stopped.
        return null
    }

    /**
     * 前台服务
     */
    fun setForceGround() {
        // Notification channels and this Notification.Builder constructor exist only from O, and
        // below O the service was started with plain startService.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val NOTIFICATION_CHANNEL_ID = "rongIM_notift"
        // The channel ID also serves as the user-visible channel name, and minimum importance
        // keeps the notification unobtrusive.
        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_MIN)

        val manager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        // Registers the channel only on first use and skips it when the manager lookup fails.
        if (manager != null && manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            manager.createNotificationChannel(channel)
        }
        val builder = Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("来电通话")//设置通知栏标题
                .setContentText("有人来电")
        val notification = builder.build()
        // startForeground requires a non-zero notification ID; 1 is used.
        startForeground(1, notification)
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.info("开启 通话监听 后台服务")
        setForceGround()
        // The listener is set on RongCallClient statically, so a later call to
        // setReceivedCallListener elsewhere would replace it.
        RongCallClient.setReceivedCallListener(object : IRongReceivedCallListener {
            override fun onReceivedCall(callSession: RongCallSession) {
                //来电振动
                VibrateUtil.vibrate(this@CallService, longArrayOf(100, 200, 200, 100), 0)
                //跳转至来电界面
                when (callSession.mediaType) {
                    RongCallCommon.CallMediaType.AUDIO -> {
                        val extra = callSession.extra
                        LogUtil.info("语音通话")
                        // The session's extra string is logged and then passed unchanged into the
                        // call screen's intent.
                        LogUtil.info("附加信息", extra)
                        val callAudioIntent = CallAudioActivity.createIntent(this@CallService, extra)
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK. Media types other than audio and video open no
                        // screen.
                        callAudioIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(callAudioIntent)
                    }
                    RongCallCommon.CallMediaType.VIDEO -> {
                        val extra = callSession.extra
                        LogUtil.info("视频通话")
                        LogUtil.info("附加信息", extra)
                        val callVideoIntent = CallVideoActivity.createIntent(this@CallService, extra)
                        callVideoIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(callVideoIntent)
                    }
                    else -> {
                    }
                }
            }

            // RongCallClient waits for either onPermissionGranted or onPermissionDenied after this
            // callback, so each branch reports exactly one of them.
            override fun onCheckPermission(callSession: RongCallSession) {
                //校验权限
                when (callSession.mediaType) {
                    RongCallCommon.CallMediaType.AUDIO -> {
                        // The permission request runs against whatever activity AppManager reports
                        // as current, because requesting runtime permissions needs an activity.
                        RXPermissionsUtil.request(AppManager.getInstance().currentActivity(), RXPermissionsUtil.CALL_AUDIO, object : RXPermissionsUtil.RXPermissionsReslutListener {
                            override fun onSuccess() {
                                RongCallClient.getInstance().onPermissionGranted()
                            }

                            override fun onFaid() {
                                RongCallClient.getInstance().onPermissionDenied()
                            }
                        })
                    }
                    RongCallCommon.CallMediaType.VIDEO -> {
                        RXPermissionsUtil.request(AppManager.getInstance().currentActivity(), RXPermissionsUtil.CALL_VIDEO, object : RXPermissionsUtil.RXPermissionsReslutListener {
                            override fun onSuccess() {
                                RongCallClient.getInstance().onPermissionGranted()
                            }

                            override fun onFaid() {
                                RongCallClient.getInstance().onPermissionDenied()
                            }

                        })
                    }
                    else -> {
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        // Clears the static listener so incoming calls are not routed to this destroyed service.
        RongCallClient.setReceivedCallListener(null)
        super.onDestroy()
    }
}
