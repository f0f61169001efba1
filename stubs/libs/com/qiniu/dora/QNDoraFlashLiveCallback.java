/* Stand-in of the Qiniu Dora face-verification SDK's flash-liveness callback. */
package com.qiniu.dora;

import android.graphics.Bitmap;

public interface QNDoraFlashLiveCallback {
    void onNextAction(int action, String guide, Bitmap bitmap);

    void onFinish(QNDoraFlashLive.Response response);

    void onError(int errCode, String message);
}
