/*
 * Stand-in of the Umeng U-Link install attribution service: a plain stand-in. No install is ever
 * attributed to a link, so it answers with no install parameters.
 */
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    public static void getInstallParams(Context context, UMLinkListener listener) {
        listener.onInstall(new HashMap<>(), Uri.EMPTY);
    }
}
