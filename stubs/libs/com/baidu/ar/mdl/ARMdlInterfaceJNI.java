/*
 * Stand-in of the Baidu DuMix AR engine's native model interface (segmentation models): no native
 * engine is here, so every model fails to load (-1) and predictions leave their masks untouched.
 */
package com.baidu.ar.mdl;

import java.nio.ByteBuffer;

public class ARMdlInterfaceJNI {
    private static final int NOT_LOADED = -1;

    public static int initHumanSeg(String modelPath, int threads, int[] maskSize) {
        return NOT_LOADED;
    }

    public static int initHumanSegFromAssetDir(String modelPath, int threads, int[] maskSize) {
        return NOT_LOADED;
    }

    public static int initHairSeg(String modelPath) {
        return NOT_LOADED;
    }

    public static int initHairSegFromAssetDir(String modelPath) {
        return NOT_LOADED;
    }

    public static int initSkySeg(String modelPath) {
        return NOT_LOADED;
    }

    public static int initSkySegFromAssetDir(String modelPath) {
        return NOT_LOADED;
    }

    public static void releaseHumanSeg() {
    }

    public static void releaseHairSeg() {
    }

    public static void releaseSkySeg() {
    }

    public static void predictHumanSeg(ByteBuffer data, int width, int height, int orientation,
            boolean frontCamera, byte[] mask, int[] maskSize, long handle) {
    }

    public static void predictHairSeg(ByteBuffer data, int width, int height, int maskWidth,
            int maskHeight, int resize, int orientation, boolean frontCamera, byte[] mask, long handle) {
    }

    public static void predictSkySeg(ByteBuffer data, int width, int height, int maskWidth,
            int maskHeight, int resize, int orientation, boolean frontCamera, byte[] mask, long handle) {
    }
}
