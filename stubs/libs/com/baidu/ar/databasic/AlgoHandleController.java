/*
 * Stand-in of the Baidu DuMix AR engine's algorithm-handle controller: handles are plain numbers
 * that carry a frame's input; no algorithm fills their masks or reserve data.
 */
package com.baidu.ar.databasic;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class AlgoHandleController {
    private final AtomicLong lastHandle = new AtomicLong();
    private long usingHandle;

    public long createHandle() {
        return lastHandle.incrementAndGet();
    }

    public void setHandleInput(long handle, int algoType, long timestamp, int pixelFormat, int width,
            int height, boolean frontCamera, int orientation, boolean syncRender, ByteBuffer data) {
    }

    public void setUsingHandle(long handle) {
        usingHandle = handle;
    }

    public void setHandleMaskThreshold(long handle, float threshold) {
    }

    public void getHandleReserveData(long handle, ReserveHandleData data) {
    }

    public byte[] getHandleMaskData(long handle) {
        return null;
    }
}
