package com.quadetec.nightcore.view.Util;

import android.content.Context;

/**
 * dp and sp to pixels for the context's screen density.
 */
public class DipPxUtil {

    /** Rounded to whole pixels: 250dp at density 3 gives 750. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip2px_(context, dip) + 0.5f);
    }

    public static float dip2px_(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    /** Follows the user's font scale as well as the density. */
    public static float sp2px_(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
