/* Stand-in of the Qiniu Dora face-verification SDK's flash-liveness check (the API the app's impl fills). */
package com.qiniu.dora;

import android.content.Context;
import android.widget.ImageView;

import com.qiniu.dora.impl.QNDoraFlashLiveImpl;
import com.webank.mbank.wecamera.view.WeCameraView;

import java.io.Serializable;

public interface QNDoraFlashLive {

    static QNDoraFlashLive create(Context context) {
        return new QNDoraFlashLiveImpl(context);
    }

    boolean configure(WeCameraView cameraView, ImageView cameraMask);

    boolean start(String token, QNDoraFlashLiveCallback callback);

    void stop();

    void release();

    class Response implements Serializable {
        public String request_id;
        public double score;
        public int face_num;
        public int pass_num;
        public int errorcode;
        public String errormsg;
        public boolean pass;
    }
}
