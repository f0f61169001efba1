/*
 * Counts down in one-second steps: each message holds the remaining seconds as an Int in obj,
 * reports one less to the listener, then reposts that value a second later. A message holding 0
 * calls onStopListener and ends the chain.
 */
package com.quadetec.nightcore.view.Util.Timer

import android.os.Handler
import android.os.Message

/**
 * 定时器实现类
 * 定时定量调用类
 */
object TimerHandler {

    /**
     * Only one listener is held; a null listener drops callbacks.
     */
    var mStatusListener:OnTimerStatusListener? = null

    /**
     * 定时器执行接口
     */
    interface OnTimerStatusListener{
        /**
         * 执行的状态返回
         */
        fun onStatusListener(time:Int)

        /**
         * 停止时调用
         */
        fun onStopListener()
    }

    var mHandler:Handler = object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val mTime = msg.obj as Int

            //当秒钟为0时停止
            if (mTime == 0){
                mStatusListener?.onStopListener()
                return
            }
            //将时间 -- 递减
            val message:Message = obtainMessage()
            message.obj = mTime-1

            // Example: obj 3 reports 2, 1 and 0 a second apart, and stop fires one second after 0.
            mStatusListener?.onStatusListener(mTime-1)

            sendMessageDelayed(message,1000)
        }
    }

}
