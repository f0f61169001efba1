/* Stand-in of the Baidu DuMix AR engine's frame read back from the renderer (plain holder). */
package com.baidu.ar.arplay.core.engine.pixel;

import java.nio.ByteBuffer;

/**
 * Holds one read-back frame; getSegOrientation maps by ordinal, so LANDSCAPE_RIGHT (-90 degrees)
 * gives segmentation value 3, and both enums must keep one order.
 */
public class FramePixels {
    /** The device rotation of a frame, in degrees. */
    public enum Orientation {
        PORTRAIT(0), LANDSCAPE_LEFT(90), PORTRAIT_UPSIDE_DOWN(180), LANDSCAPE_RIGHT(-90);

        private final int degree;

        Orientation(int degree) {
            this.degree = degree;
        }

        public int getDegree() {
            return degree;
        }
    }

    /** The same rotation as the segmentation models number it. */
    public enum SegOrientation {
        PORTRAIT(0), LANDSCAPE_LEFT(1), PORTRAIT_UPSIDE_DOWN(2), LANDSCAPE_RIGHT(3);

        private final int value;

        SegOrientation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final byte[] pixelData;
    private final int width;
    private final int height;
    private final long timestamp;
    private final boolean frontCamera;
    private final Orientation orientation;

    public FramePixels(byte[] pixelData, int width, int height, long timestamp, boolean frontCamera,
            Orientation orientation) {
        this.pixelData = pixelData;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.frontCamera = frontCamera;
        this.orientation = orientation;
    }

    public byte[] getPixelData() {
        return pixelData;
    }

    public ByteBuffer getPixelsAddress() {
        return ByteBuffer.wrap(pixelData);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public SegOrientation getSegOrientation() {
        return SegOrientation.values()[orientation.ordinal()];
    }
}
