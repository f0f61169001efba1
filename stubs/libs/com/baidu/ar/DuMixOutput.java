/* Stand-in of the Baidu DuMix AR engine's output: the texture it renders to and its size. */
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public class DuMixOutput {
    private final SurfaceTexture outputSurface;
    private int outputWidth;
    private int outputHeight;

    public DuMixOutput(SurfaceTexture outputSurface, int width, int height) {
        this.outputSurface = outputSurface;
        this.outputWidth = width;
        this.outputHeight = height;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int width) {
        outputWidth = width;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int height) {
        outputHeight = height;
    }
}
