/*
 * Stand-in of the WeBank flash-liveness detector (a camera device and a face-verification server):
 * a plain stand-in. It takes its configuration, and a started detection ends, on the main thread,
 * in the failure the detector gives when the camera yields no frames; nothing is sent anywhere.
 */
package com.webank.ai.flashliveness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.webank.ai.flashliveness.inter.FlashLivenessDetectionInter;
import com.webank.ai.flashliveness.inter.SecureHeadersCreaterInter;
import com.webank.ai.flashliveness.utils.wecamera.CameraInter;

public class FlashLivenessDetection {
    public static final Companion Companion = new Companion();

    public static final int ERROR_NO_CAMERA_FRAMES = 10001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SecureHeadersCreaterInter secureHeadersCreater;
    private CameraInter.Config cameraConfig;
    private FlashLivenessDetectionInter.Config config;

    private FlashLivenessDetection() {
    }

    public static final class Companion {
        public FlashLivenessDetection get(Context context) {
            return new FlashLivenessDetection();
        }
    }

    public void setSecureHeaderCreater(SecureHeadersCreaterInter creater) {
        secureHeadersCreater = creater;
    }

    public boolean init(CameraInter.Config cameraConfig, ImageView cameraMask, FlashLivenessDetectionInter.Config config) {
        this.cameraConfig = cameraConfig;
        this.config = config;
        return true;
    }

    public boolean startDetect(FlashLivenessDetectionInter.Callback callback) {
        if (config == null) {
            return false;
        }
        mainHandler.post(() -> callback.onFailed(ERROR_NO_CAMERA_FRAMES, "相机无画面，无法检测"));
        return true;
    }

    public void stopDetect() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stopDetect();
        config = null;
    }
}
