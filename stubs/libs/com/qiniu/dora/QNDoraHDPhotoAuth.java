/* Stand-in of the Qiniu Dora face-verification SDK's photo comparison (the API the app's impl fills). */
package com.qiniu.dora;

import android.content.Context;
import android.widget.ImageView;

import com.qiniu.dora.impl.QNDoraHDPhotoAuthImpl;
import com.webank.mbank.wecamera.view.WeCameraView;

import java.io.Serializable;

public interface QNDoraHDPhotoAuth {

    static QNDoraHDPhotoAuth create(Context context) {
        return new QNDoraHDPhotoAuthImpl(context);
    }

    boolean configure(WeCameraView cameraView, ImageView cameraMask);

    boolean start(String token, String faceId, QNDoraHDPhotoAuthCallback callback);

    void stop();

    void release();

    class Response implements Serializable {
        public String request_id;
        public String session_id;
        public double similarity;
        public int errorcode;
        public String errormsg;
        public boolean pass;
    }
}
