/*
 * Stand-in of the Baidu DuMix AR engine's base of model detectors: the fields and hooks a detector
 * fills in. The engine that would run the tasks on camera frames is not here.
 */
package com.baidu.ar.armdl.detector;

import android.os.Bundle;

import com.baidu.ar.armdl.task.MdlDestroyTask;
import com.baidu.ar.armdl.task.MdlInitTask;
import com.baidu.ar.armdl.task.MdlPredictTask;
import com.baidu.ar.arplay.core.engine.pixel.FramePixels;
import com.baidu.ar.arplay.core.engine.pixel.PixelReadParams;
import com.baidu.ar.databasic.AlgoHandleController;
import com.baidu.ar.detector.DetectorCallback;

public abstract class MdlDetector {
    protected PixelReadParams mReadParams;
    protected AlgoHandleController mAlgoHandleController;
    protected DetectorCallback mDetectorCallback;

    public abstract MdlInitTask onCreateInitTask(Bundle bundle);

    public abstract MdlDestroyTask onCreateDestroyTask();

    public abstract MdlPredictTask onMdlExecute(FramePixels framePixels);

    public abstract String getName();

    public abstract int getMdlType();

    public abstract void setupFrameDetector();

    public abstract void releaseFrameDetector();
}
