/* Stand-in of the WeBank camera configuration: the view the preview shows in. */
package com.webank.ai.flashliveness.utils.wecamera;

import com.webank.mbank.wecamera.view.WeCameraView;

public interface CameraInter {

    class Config {
        private WeCameraView view;

        public void setView(WeCameraView view) {
            this.view = view;
        }
    }
}
