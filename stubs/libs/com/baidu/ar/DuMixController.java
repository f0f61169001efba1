/*
 * Stand-in of the Baidu DuMix AR engine's controller (a camera and GL renderer, not served and
 * native): a plain stand-in that lets the beauty code run. It keeps the input and output it is
 * given and fires the callbacks the code waits for (the input texture attach and onSetup on setup,
 * onRelease on release); it does no image work, so filters, cases and pixel reads change nothing.
 */
package com.baidu.ar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.ar.arplay.core.engine.pixel.PixelReadListener;
import com.baidu.ar.arplay.core.engine.pixel.PixelReadParams;
import com.baidu.ar.auth.Authenticator;
import com.baidu.ar.filter.FilterParam;

public class DuMixController {
    private static final Authenticator AUTHENTICATOR = new Authenticator();

    private final ARProxyManager proxyManager = new ARProxyManager();
    private DuMixStateListener stateListener;
    private DuMixCallback callback;
    private DuMixOutput output;

    private DuMixController() {
    }

    public static DuMixController getInstance(Context context, DefaultParams params) {
        return new DuMixController();
    }

    public static Authenticator getAuthenticator() {
        return AUTHENTICATOR;
    }

    public void setStateListener(DuMixStateListener listener) {
        stateListener = listener;
    }

    public ARProxyManager getARProxyManager() {
        return proxyManager;
    }

    /** Attaches the camera input texture, then reports the engine set up. */
    public void setup(DuMixInput input, DuMixOutput output, DuMixCallback callback) {
        this.output = output;
        this.callback = callback;
        if (stateListener != null) {
            stateListener.onInputSurfaceTextureAttach(input.getInputSurface());
        }
        if (callback != null) {
            callback.onSetup(true, input, output);
        }
    }

    public void changeOutputSize(int width, int height) {
        if (output != null) {
            output.setOutputWidth(width);
            output.setOutputHeight(height);
        }
    }

    public void release() {
        if (callback != null) {
            callback.onRelease();
            callback = null;
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void resumeScene() {
    }

    public void pauseScene() {
    }

    public void updateFilterCase(String casePath) {
    }

    public void updateFilter(FilterParam param, float value) {
    }

    public void updateFilter(FilterParam param, int value) {
    }

    public void updateFilter(FilterParam param, String value) {
    }

    public void clearCase() {
    }

    public void clearAllFilter() {
    }

    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    public void createPixelReader(PixelReadParams params, PixelReadListener listener) {
    }

    public void stopRecord() {
    }
}
