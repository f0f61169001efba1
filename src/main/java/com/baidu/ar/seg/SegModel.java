package com.baidu.ar.seg;

/**
 * A segmentation mask as the detector made it: the mask bytes, their size, the algorithm input
 * orientation and the camera side.
 */
public class SegModel {

    private final byte[] mResult;
    private final int mWidth;
    private final int mHeight;
    private final int mOrientation;
    private final boolean mIsFrontCamera;

    public SegModel(byte[] result, int width, int height, int orientation, boolean isFrontCamera) {
        mResult = result;
        mWidth = width;
        mHeight = height;
        mOrientation = orientation;
        mIsFrontCamera = isFrontCamera;
    }

    public byte[] getResult() {
        return mResult;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
