/*
 * Stand-in of RongCloud CallLib's PublishCallBack: the result of publishing a custom video
 * stream in a call.
 */
package io.rong.calllib;

import android.view.SurfaceView;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

public interface PublishCallBack {
    void onSuccess(RCRTCVideoOutputStream outputStream, SurfaceView surfaceView);

    void onFailed(RTCErrorCode errorCode);
}
