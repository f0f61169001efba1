/* Stand-in of the Baidu DuMix AR engine's detector callback. */
package com.baidu.ar.detector;

public interface DetectorCallback {
    void onSetup(ResultModel result);

    void onDetected(DetectResult result);

    void onRelease(ResultModel result);
}
