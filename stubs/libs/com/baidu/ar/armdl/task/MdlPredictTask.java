/* Stand-in of the Baidu DuMix AR engine's per-frame prediction task of a detector. */
package com.baidu.ar.armdl.task;

import com.baidu.ar.arplay.core.engine.pixel.FramePixels;
import com.baidu.ar.detector.DetectResult;

public abstract class MdlPredictTask {
    protected final int mdlType;
    protected final FramePixels framePixels;

    public MdlPredictTask(int mdlType, FramePixels framePixels) {
        this.mdlType = mdlType;
        this.framePixels = framePixels;
    }

    public abstract DetectResult predict(FramePixels framePixels);

    public abstract String getTag();
}
