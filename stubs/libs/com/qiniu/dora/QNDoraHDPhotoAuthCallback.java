/* Stand-in of the Qiniu Dora face-verification SDK's photo-comparison callback. */
package com.qiniu.dora;

import android.graphics.Bitmap;

public interface QNDoraHDPhotoAuthCallback {
    void onNextAction(int action, String guide, Bitmap bitmap);

    void onFinish(QNDoraHDPhotoAuth.Response response);

    void onError(int errCode, String message);
}
