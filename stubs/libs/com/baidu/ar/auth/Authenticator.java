/*
 * Stand-in of the Baidu DuMix AR engine's licence check (a licence server): it always refuses,
 * whatever licence it is given, so no licensed feature is ever made available.
 */
package com.baidu.ar.auth;

import android.content.Context;

import java.util.Collections;

public class Authenticator {
    public void init(Context context, byte[] license, IAuthenticateCallback callback) {
        callback.onResult(false, Collections.emptyList());
    }
}
