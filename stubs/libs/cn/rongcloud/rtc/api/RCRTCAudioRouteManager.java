/*
 * Stand-in of RongCloud RTC's RCRTCAudioRouteManager: audio routing of a device (speaker,
 * headset), which has nothing to route here.
 */
package cn.rongcloud.rtc.api;

import android.content.Context;

public class RCRTCAudioRouteManager {
    private static final RCRTCAudioRouteManager INSTANCE = new RCRTCAudioRouteManager();

    public static RCRTCAudioRouteManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
