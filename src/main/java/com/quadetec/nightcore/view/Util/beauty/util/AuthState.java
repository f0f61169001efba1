/*
 * Reads a license file from the app's assets and hands it to the DuMix authenticator, then relays
 * each authenticator callback to at most one listener. The listener field is read only when a
 * callback fires, so it can be set before or after init; callbacks that fire while it is unset are
 * only logged or stored. Feature changes are also kept in sAvailFeatures so other code can read
 * the latest feature codes without a listener.
 */
package com.quadetec.nightcore.view.Util.beauty.util;

import android.content.Context;
import android.util.Log;

import com.baidu.ar.DuMixController;
import com.baidu.ar.auth.IAuthenticateCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AuthState {
    public final String TAG = "BaiduAuthState";
    /**
     * Null until the first feature change brings a non-null list, which is then kept by reference;
     * later changes replace its contents in place, so anyone holding the list sees each update.
     */
    public volatile List<Integer> sAvailFeatures;
    public IAuthenticateCallback mIAuthenticateCallback;

    public void init(Context context) {
        byte[] license = readDuMixLicense(context);
        // Without a readable license the authenticator is never initialised and no callback ever
        // reaches the listener.
        if (license != null) {
            DuMixController.getAuthenticator().init(context, license, new IAuthenticateCallback() {

                @Override
                public void onResult(boolean isSuccess, List<Integer> availFeatureCodes) {
                    Log.d(TAG, "auth onResult: " + isSuccess);
                    if (mIAuthenticateCallback != null) {
                        mIAuthenticateCallback.onResult(isSuccess, availFeatureCodes);
                    }
                }

                @Override
                public void onAvailFeaturesChanged(List<Integer> availFeatureCodes) {
                    // A null update on an existing list empties it, while a null update before any
                    // list exists leaves the field null.
                    if (sAvailFeatures != null) {
                        sAvailFeatures.clear();
                        if (availFeatureCodes != null) {
                            sAvailFeatures.addAll(availFeatureCodes);
                        }
                    } else {
                        if (availFeatureCodes != null) {
                            sAvailFeatures = availFeatureCodes;
                        }
                    }
                    if (mIAuthenticateCallback != null) {
                        mIAuthenticateCallback.onAvailFeaturesChanged(availFeatureCodes);
                    }
                }

                @Override
                public void onFeatureRejected(int featureCode) {
                    Log.d(TAG, "auth fail code: " + featureCode);
                    if (mIAuthenticateCallback != null) {
                        mIAuthenticateCallback.onFeatureRejected(featureCode);
                    }
                }
            });
        }

    }

    public void setIAuthenticateCallback(IAuthenticateCallback iAuthenticateCallback) {
        this.mIAuthenticateCallback = iAuthenticateCallback;
    }

    /**
     * Copies the whole asset through a 512-byte buffer into memory and returns it, or null if
     * opening or reading throws; the finally block closes both streams on either path.
     */
    public final byte[] readDuMixLicense(Context context) {
        InputStream in = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            in = context.getAssets().open("dumixar.license");
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[512];
            int read;
            while ((read = in.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // A missing or unreadable license yields null
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(byteArrayOutputStream);
        }
        return null;
    }

}
