/*
 * Sends work either to one shared background thread or to the main thread. Both main-thread
 * methods share a single Handler, created on first use by whichever of them runs first.
 */
package com.quadetec.nightcore.view.Util.threadPool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    /**
     * The pool has one thread, so tasks given to execute run one at a time, in the order they were
     * submitted.
     */
    public static ExecutorService executorService = Executors.newScheduledThreadPool(1);
    public static Handler mhandler = null;

    /**
     * 添加子线程
     *
     * @param runnable
     */
    public static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    /**
     * 添加到主UI线程
     *
     * @param runnable
     */
    public static void mainUIThead(Runnable runnable) {
        if (mhandler == null) {
            // The Handler is bound to the main looper, so posted runnables run on the UI thread
            // whatever thread calls this.
            mhandler = new Handler(Looper.getMainLooper());
        }
        mhandler.post(runnable);
    }

    /**
     * 延时方法
     * @param runnable
     * @param timing
     */
    public static void timing(Runnable runnable,int timing){
        if (mhandler == null) {
            mhandler = new Handler(Looper.getMainLooper());
        }
        // timing is a delay in milliseconds; for example, 500 runs the runnable on the main thread
        // about half a second later.
        mhandler.postDelayed(runnable,timing);
    }

}
