/*
 * Stand-in of RongCloud RTC's RCRTCEngine (a media engine, which can't run here): it keeps the
 * application context, from which the call stand-in makes its plain video views.
 */
package cn.rongcloud.rtc.api;

import android.content.Context;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private Context context;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RCRTCConfig config) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
