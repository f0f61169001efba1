/*
 * Wraps the detector obtained for a Context behind the QNDoraFlashLive interface. configure
 * registers a header creator, binds the camera view and mask, sets the endpoint and debug flag,
 * and initialises the detector. start turns the detector's success, failure and guidance callbacks
 * into Response objects and onFinish or onNextAction calls. stop and release pass straight to the
 * same detector. The activity calls these in the order configure, start, stop, release.
 */
package com.qiniu.dora.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qiniu.dora.QNDora;
import com.qiniu.dora.QNDoraFlashLive;
import com.qiniu.dora.QNDoraFlashLiveCallback;
import com.qiniu.dora.utils.Logger;
import com.webank.ai.flashliveness.FlashLivenessDetection;
import com.webank.ai.flashliveness.inter.FlashLivenessDetectionInter;
import com.webank.ai.flashliveness.inter.SecureHeadersCreaterInter;
import com.webank.ai.flashliveness.utils.wecamera.CameraInter;
import com.webank.mbank.wecamera.view.WeCameraView;

public class QNDoraFlashLiveImpl implements QNDoraFlashLive{

    /**
     * Detector from FlashLivenessDetection.Companion.get for the given Context; configure, start,
     * stop and release all act on this one object.
     */
    public final FlashLivenessDetection mProxy;
    /**
     * Set by start to the token it was given.
     */
    public String mToken;

    public QNDoraFlashLiveImpl(Context context) {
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

        // The init result is returned unchanged; the activity treats false as a reason to release
        // and exit.
        boolean result = mProxy.init(config, cameraMask, flConfig);

        Logger.getInstance().i("QNDoraFlashLive configure: " + result);

        return result;
    }

    @Override
    public boolean start(String token, final QNDoraFlashLiveCallback callback) {
        this.mToken = token;
        // The returned flag only says whether startDetect accepted the request; the detection
        // outcome arrives later through this callback.
        boolean result = mProxy.startDetect(new FlashLivenessDetectionInter.Callback() {
            @Override
            public boolean onSuccess(int code, String message) {

                QNDoraFlashLive.Response response;
                try {
                    // The success message is parsed as JSON into Response, and Gson fills
                    // whichever fields match by name.
                    response = new Gson().fromJson(message, QNDoraFlashLive.Response.class);
                } catch (Throwable t) {
                    // If parsing throws, a Response is built with the detector code as errorcode
                    // and the raw message as errormsg, so the caller still gets exactly one
                    // onFinish.
                    Logger.getInstance().e("QNDoraFlashLive start, " + message);
                    response = new QNDoraFlashLive.Response();
                    response.errorcode = code;
                    response.errormsg = message;
                }

                callback.onFinish(response);
                return true;
            }

            @Override
            public boolean onFailed(int code, String message) {

                // Failure produces a Response with only errorcode and errormsg set, delivered
                // through the same onFinish as success.
                QNDoraFlashLive.Response response = new QNDoraFlashLive.Response();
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

        Logger.getInstance().i("QNDoraFlashLive start: " + result);
        return result;
    }

    @Override
    public void stop() {
        // Stops detection only; the detector still needs release, which the activity calls right
        // after this.
        mProxy.stopDetect();
        Logger.getInstance().i("QNDoraFlashLive stop");
    }

    @Override
    public void release() {
        mProxy.release();
        Logger.getInstance().i("QNDoraFlashLive release");
    }


}
