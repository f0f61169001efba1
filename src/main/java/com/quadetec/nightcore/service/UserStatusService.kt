/*
 * Keeps the signed-in user's mute and ban state in step with RongIM system messages. On creation
 * it asynchronously loads up to 20 stored SYSTEM-conversation messages with object name
 * "rx:status". It folds each one into the cached user's status and shows a toast if the result is
 * 3. It then registers a listener that toasts mute and ban changes for the current user as they
 * arrive, and onDestroy removes that same listener.
 */
package com.quadetec.nightcore.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.quadetec.nightcore.network.bean.UserStatusMessageBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXBehaviorMessage
import com.quadetec.nightcore.view.Util.rongmessage.RXUserStatusMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile

class UserStatusService : Service() {

    /**
     * Binding is not supported, so the service only runs while started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        LogUtil.info("用户状态 服务")
        // The fetch is asynchronous: the listener below is registered before this callback runs,
        // so live messages can be handled before history is applied.
        RongIMClient.getInstance()
            .getHistoryMessages(
                Conversation.ConversationType.SYSTEM,
                "0",
                "rx:status",
                -1,
                20,
                object : RongIMClient.ResultCallback<MutableList<Message>>() {
                    override fun onSuccess(dataList: MutableList<Message>?) {
                        LogUtil.info(dataList)
                        val userinfo = LocalCacheManager.getInstance().userinfo
                        // Without a cached user nothing is updated and no toast is shown.
                        if (userinfo != null) {
                            dataList?.let { list ->
                                if (list.isNotEmpty()) {
                                    list.forEach {
                                        val msg = it.content as RXUserStatusMessage
                                        val status = GsonUtil.gson.fromJson(msg.content, UserStatusMessageBean::class.java)
                                        LogUtil.info(status)
                                        // Each message overwrites the status, so the last one in
                                        // list order with type 1 or 2 decides. For example, type
                                        // 2/status 1 followed by type 1/status 0 gives 3, then 1,
                                        // and no toast. Other types leave the status as it was.
                                        when(status.type){
                                            1->{
                                                userinfo.status = if(status.status==1) 2 else 1
                                            }
                                            2->{
                                                userinfo.status = if(status.status==1) 3 else 1
                                            }
                                        }
                                    }
                                }
                            }
                            // Only 3 leads to the toast.
                            if (userinfo.status == 3) {
                                // This check runs even when the list is null or empty, so a status
                                // of 3 already held in the cache still triggers it.
                                MyToastUtil.ToastCenter("您的账号被封禁")
                            }
                        }
                    }

                    override fun onError(e: RongIMClient.ErrorCode?) {
                        LogUtil.error(e)
                    }
                })
        RongIMClient.addOnReceiveMessageListener(receiveMessageListener)
    }

    /**
     * Held as a property because onDestroy must pass this same instance to
     * removeOnReceiveMessageListener; reassigning it after onCreate would leave the registered one
     * attached.
     */
    var receiveMessageListener = object : OnReceiveMessageWrapperListener() {
        override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
            if (message?.conversationType == Conversation.ConversationType.SYSTEM) {
                if (message?.objectName == "rx:status") {
                    val sysMessage = message?.content as RXBehaviorMessage
                    val sysMsg =
                        GsonUtil.gson.fromJson(sysMessage.content, UserStatusMessageBean::class.java)
                    // Only messages whose userId is the current user produce a toast, and unlike
                    // the history path this does not change the cached status; status 1 means the
                    // mute (type 1) or ban (type 2) was applied, anything else that it was lifted.
                    if (LocalCacheManager.getInstance().isOneself(sysMsg.userId)) {
                        when (sysMsg.type) {
                            1 -> MyToastUtil.ToastCenter(if (sysMsg.status == 1) "您已被系统禁言" else "系统已解除您的禁言")
                            2 -> MyToastUtil.ToastCenter(if (sysMsg.status == 1) "您已被系统封禁" else "系统已解除您的封禁")
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        RongIMClient.removeOnReceiveMessageListener(receiveMessageListener)
        super.onDestroy()
    }


    companion object {
        /**
         * Repeated starts reuse the running service, so onCreate, with its history fetch and
         * listener registration, runs once per service lifetime.
         */
        fun startService(activity: AppCompatActivity) {
            activity.startService(Intent(activity, UserStatusService::class.java))
        }

        fun stopService(activity: FragmentActivity) {
            activity.stopService(Intent(activity, UserStatusService::class.java))
        }
    }
}
