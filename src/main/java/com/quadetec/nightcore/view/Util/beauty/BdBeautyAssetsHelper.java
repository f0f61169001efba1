/*
 * Copies the arresource asset folder to external storage, but only once storage, camera and audio
 * permissions are held. copyBaiduAR is the entry point: it checks permissions with
 * hasNecessaryPermission, and either calls copyAssetsData or requests the missing permissions
 * instead. The copy reports its result only to the log.
 */
package com.quadetec.nightcore.view.Util.beauty;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.quadetec.nightcore.view.Util.beauty.common.AssetsCopyer;
import com.quadetec.nightcore.view.Util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BdBeautyAssetsHelper {
    public static final String[] ALL_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    public static void copyBaiduAR(Activity activity) {
        AssetsCopyer assetsCopyer = AssetsCopyer.getInstance();
        // Before Android M, permissions are granted at install time, so the copy runs straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            copyAssetsData(assetsCopyer);
        } else {
            if (hasNecessaryPermission(activity)) {
                copyAssetsData(assetsCopyer);
            } else {
                // This path skips the copy; the user's answer comes back to the activity under
                // request code 154.
                ActivityCompat.requestPermissions(activity, ALL_PERMISSIONS, 154);
            }
        }
    }

    public static boolean hasNecessaryPermission(Activity context) {
        List<String> permissionsList = new ArrayList<>();
        // Below M the list stays empty, so the method returns true; otherwise it returns true only
        // when all three permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String per : ALL_PERMISSIONS) {
                if (PermissionChecker.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(per);
                }
            }
        }
        return permissionsList.size() == 0;
    }

    public static void copyAssetsData(AssetsCopyer assetsCopyer) {
        // The callback is attached after copyAssetsToSD returns, and both outcomes are only
        // logged.
        assetsCopyer.copyAssetsToSD("arresource", "arresource")
                .setFileOperateCallback(new AssetsCopyer.FileOperateCallback() {
                    @Override
                    public void onSuccess() {

                        LogUtil.Companion.info("copyAssetsData success");
                    }

                    @Override
                    public void onFailed(String error) {
                        LogUtil.Companion.info("copyAssetsData onFailed: ",error);


                    }
                });
    }

}
