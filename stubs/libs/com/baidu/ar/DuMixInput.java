/* Stand-in of the Baidu DuMix AR engine's input: the camera texture and its size. */
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public class DuMixInput {
    private final SurfaceTexture inputSurface;
    private final int inputWidth;
    private final int inputHeight;
    private boolean frontCamera;

    public DuMixInput(SurfaceTexture inputSurface, int width, int height) {
        this.inputSurface = inputSurface;
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public SurfaceTexture getInputSurface() {
        return inputSurface;
    }

    public void setFrontCamera(boolean front) {
        frontCamera = front;
    }
}
