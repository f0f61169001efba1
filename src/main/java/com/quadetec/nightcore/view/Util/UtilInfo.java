package com.quadetec.nightcore.view.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.AppUtils;

import java.util.regex.Pattern;

/**
 * App version, phone number check and screen sizes.
 */
public class UtilInfo {
    /** Mainland mobile numbers: 11 digits, 1 then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The app's version name, sent with every request; the application is set up by MyApplication. */
    public static String getVersion() {
        return AppUtils.getAppVersionName();
    }

    /** "" when the package can't be found. */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isMobileNO(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** Width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPxByDp(Context context, float dp) {
        return DipPxUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DipPxUtil.dip2px(context, dp);
    }
}
