/* Stand-in of the Baidu DuMix AR engine's frame read options (plain holder). */
package com.baidu.ar.arplay.core.engine.pixel;

/**
 * Holds read options; only the output size can be read back.
 */
public class PixelReadParams {
    private PixelType pixelType;
    private int outputWidth;
    private int outputHeight;
    private String preFilterID;

    public PixelReadParams(PixelType pixelType) {
        this.pixelType = pixelType;
    }

    public void setPixelType(PixelType type) {
        pixelType = type;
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

    public void setPreFilterID(String id) {
        preFilterID = id;
    }
}
