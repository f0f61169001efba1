/*
 * Wraps the detector obtained for a Context behind the QNDoraHDPhotoAuth interface. configure
 * registers a header creator, binds the camera view and mask, sets the endpoint and debug flag,
 * and initialises the detector. start records the token, face id and callback, then turns the
 * detector's success, failure and guidance callbacks into Response objects and onFinish or
 * onNextAction calls. stop and release pass straight to the same detector.
 */
package com.qiniu.dora.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qiniu.dora.QNDora;
import com.qiniu.dora.QNDoraHDPhotoAuth;
import com.qiniu.dora.QNDoraHDPhotoAuthCallback;
import com.qiniu.dora.utils.Logger;
import com.webank.ai.flashliveness.FlashLivenessDetection;
import com.webank.ai.flashliveness.inter.FlashLivenessDetectionInter;
import com.webank.ai.flashliveness.inter.SecureHeadersCreaterInter;
import com.webank.ai.flashliveness.utils.wecamera.CameraInter;
import com.webank.mbank.wecamera.view.WeCameraView;

public class QNDoraHDPhotoAuthImpl implements QNDoraHDPhotoAuth{

    /**
     * Detector from FlashLivenessDetection.Companion.get; configure, start, stop and release all
     * act on this one object.
     */
    public final FlashLivenessDetection mProxy;
    /**
     * These three fields hold the arguments of the last start call and are assigned before the
     * callback is checked.
     */
    public String mToken;
    public String mFaceId;
    public QNDoraHDPhotoAuthCallback mCallback;

    public QNDoraHDPhotoAuthImpl(Context context) {
        mProxy = FlashLivenessDetection.Companion.get(context);
    }

    @Override
    public boolean configure(WeCameraView cameraView, ImageView cameraMask) {

        // An anonymous SecureHeadersCreaterInter with no overridden methods is registered before
        // init, so a header creator is in place when the detector starts up.
        mProxy.setSecureHeaderCreater(new SecureHeadersCreaterInter() {
        });

        CameraInter.Config config = new CameraInter.Config();
        config.setView(cameraView);

        FlashLivenessDetectionInter.Config flConfig = new FlashLivenessDetectionInter.Config();
        flConfig.setUrl("https://ap-open-z0.qiniuapi.com/faceid-sdk/api/face-flashlive");
        flConfig.debug = QNDora.DEBUG;

        // The init result is returned unchanged; the activity releases the detector and finishes
        // when it is false.
        boolean result = mProxy.init(config, cameraMask, flConfig);

        Logger.getInstance().i("QNDoraHDPhotoAuth configure: " + result);

        return result;
    }

    @Override
    public boolean start(String token, String faceId, final QNDoraHDPhotoAuthCallback callback) {
        this.mCallback = callback;
        this.mToken = token;
        this.mFaceId = faceId;
        // A null callback makes start return false without calling startDetect, but token, face id
        // and the null callback are already stored by then.
        if (null == mCallback) {
            Logger.getInstance().i("QNDoraHDPhotoAuth start failed, callback must not be null");
            return false;
        }

        // The returned flag only says whether startDetect accepted the request; results come later
        // through this callback.
        boolean result = mProxy.startDetect(new FlashLivenessDetectionInter.Callback() {
            @Override
            public boolean onSuccess(int code, String message) {

                QNDoraHDPhotoAuth.Response response;
                try {
                    // The success message is parsed as JSON into Response, and Gson fills the
                    // fields that match by name.
                    response = new Gson().fromJson(message, QNDoraHDPhotoAuth.Response.class);
                } catch (Throwable t) {
                    // If parsing throws, a Response is built from the detector code and the raw
                    // message, so the caller still receives exactly one onFinish.
                    Logger.getInstance().e("QNDoraHDPhotoAuth start, " + message);
                    response = new QNDoraHDPhotoAuth.Response();
                    response.errorcode = code;
                    response.errormsg = message;
                }

                callback.onFinish(response);
                return true;
            }

            @Override
            public boolean onFailed(int code, String message) {

                // Failure yields a Response with only errorcode and errormsg set, delivered
                // through the same onFinish as success.
                QNDoraHDPhotoAuth.Response response = new QNDoraHDPhotoAuth.Response();
                response.errorcode = code;
                response.errormsg = message;
                callback.onFinish(response);
                return true;
            }

            @Override
            public boolean onAction(int action, String message, Bitmap bitmap) {
                // Guidance steps are forwarded unchanged with their action code, prompt text and
                // frame.
                callback.onNextAction(action, message, bitmap);
                return true;
            }
        });

        Logger.getInstance().i("QNDoraHDPhotoAuth start: " + result);

        return result;

    }

    @Override
    public void stop() {
        // Stops detection only; release must still be called to free the detector, and the
        // activity does so next.
        mProxy.stopDetect();
        Logger.getInstance().i("QNDoraHDPhotoAuth stop");
    }

    @Override
    public void release() {
        mProxy.release();
        Logger.getInstance().i("QNDoraHDPhotoAuth release");
    }

}
