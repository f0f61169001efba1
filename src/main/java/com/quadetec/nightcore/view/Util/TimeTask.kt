/*
 * Holds a CountDownTimer subclass that forwards each tick and the finish to the listener stored in
 * this object, along with that listener interface.
 */
package com.quadetec.nightcore.view.Util

import android.os.CountDownTimer

object TimeTask {




    class PhoneCountDownTimer protected constructor() :
        CountDownTimer(0, 0) {
        override fun onFinish() {
            // The !! throws when no listener is set.
            listener!!.OnFinsh()
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            listener!!.onTickTime(millisUntilFinished)
        }
    }

    interface OnTimerThreadListener {
        fun OnFinsh()
        fun onTickTime(time:Long)
    }


    var listener: OnTimerThreadListener? = null
        private set

}
