/*
 * Stand-in of the Shanyan carrier one-key login SDK (a sign-in service): a plain stand-in. It
 * answers for the phone number it was given in the system property nightcore.shanyan.phone, as the
 * carrier would for that SIM, with the login token "shanyan:<phone>" that the stub server takes for
 * that number; given none, it answers as a phone without a SIM. It shows no authorization page:
 * opening it hands the token on at once. Answers come on the main thread.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final String PHONE_PROPERTY = "nightcore.shanyan.phone";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int INIT_OK = 1022;
    private static final int PHONE_INFO_OK = 1022;
    private static final int AUTH_OK = 1000;
    private static final int NO_SIM = 1023;
    private static final String NO_SIM_MESSAGE = "{\"innerDesc\":\"未检测到SIM卡，请使用其他方式登录\"}";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private static String phone() {
        return System.getProperty(PHONE_PROPERTY, "").trim();
    }

    public void init(Context context, String appId, InitListener listener) {
        mainHandler.post(() -> listener.getInitStatus(INIT_OK, "{\"innerDesc\":\"初始化成功\"}"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String phone = phone();
        if (phone.isEmpty()) {
            mainHandler.post(() -> listener.getPhoneInfoStatus(NO_SIM, NO_SIM_MESSAGE));
        } else {
            mainHandler.post(() -> listener.getPhoneInfoStatus(PHONE_INFO_OK, "{\"innerDesc\":\"预取号成功\"}"));
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** Opens the (absent) authorization page and, with a SIM, logs in through it at once. */
    public void openLoginAuth(boolean finishOnSuccess, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String phone = phone();
        if (phone.isEmpty()) {
            mainHandler.post(() -> openListener.getOpenLoginAuthStatus(NO_SIM, NO_SIM_MESSAGE));
            return;
        }
        mainHandler.post(() -> {
            openListener.getOpenLoginAuthStatus(AUTH_OK, "{\"innerDesc\":\"拉起授权页成功\"}");
            loginListener.getOneKeyLoginStatus(AUTH_OK, "{\"token\":\"shanyan:" + phone + "\"}");
        });
    }

    public void finishAuthActivity() {
    }
}
