/*
 * Stand-in of the Baidu DuMix AR engine's task manager and result bus: keeps the objects whose
 * @CallBack methods take detector results. No detector runs here, so nothing is ever delivered.
 */
package com.baidu.ar.async;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AsyncTaskManager {
    private static final AsyncTaskManager INSTANCE = new AsyncTaskManager();

    private final List<Object> callBacks = new CopyOnWriteArrayList<>();

    public static AsyncTaskManager getInstance() {
        return INSTANCE;
    }

    public void registerCallBack(Object receiver) {
        callBacks.add(receiver);
    }

    public void unRegisterCallBack(Object receiver) {
        callBacks.remove(receiver);
    }
}
