/* Stand-in of the WeBank flash-liveness detector's configuration and callback. */
package com.webank.ai.flashliveness.inter;

import android.graphics.Bitmap;

public interface FlashLivenessDetectionInter {

    class Config {
        public boolean debug;
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }
    }

    interface Callback {
        boolean onSuccess(int code, String message);

        boolean onFailed(int code, String message);

        boolean onAction(int action, String message, Bitmap bitmap);
    }
}
