/* Stand-in of the Baidu DuMix AR engine's detector result (plain holder). */
package com.baidu.ar.detector;

import com.baidu.ar.arrender.RenderNodeData;

public class DetectResult {
    private long timestamp;
    private long resultHandle;
    private String detectorName;
    private RenderNodeData resultData;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setResultHandle(long handle) {
        resultHandle = handle;
    }

    public void setDetectorName(String name) {
        detectorName = name;
    }

    public void setResultData(RenderNodeData data) {
        resultData = data;
    }
}
