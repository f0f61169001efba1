/* Stand-in of the Qiniu Dora face-verification SDK's logger (to the Android log). */
package com.qiniu.dora.utils;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();
    private static final String TAG = "QNDora";

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void i(String message) {
        Log.i(TAG, message);
    }

    public void e(String message) {
        Log.e(TAG, message);
    }
}
