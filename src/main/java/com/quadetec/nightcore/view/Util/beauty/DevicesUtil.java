package com.quadetec.nightcore.view.Util.beauty;

import android.content.Context;

/**
 * Screen unit conversions for the beauty panel.
 */
public class DevicesUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
