/*
 * Holds named groups of Android permissions for features such as photo picking, recording, calls,
 * face video, location and package install, and gates a feature on one of these groups. request
 * builds a Chinese explanation text from the group. On Android 6.0 and above it checks each
 * permission: if all are already granted it reports success at once, otherwise it shows
 * PermissionExplainDialog bound to the activity lifecycle and asks the system only after the user
 * accepts. requestPermission makes the actual RxPermissions request and maps its single Boolean
 * onto the listener's onSuccess or onFaid.
 */
package com.quadetec.nightcore.view.Util.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quadetec.nightcore.view.Util.log.LogUtil;
import com.quadetec.nightcore.view.dialog.PermissionExplainDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

public class RXPermissionsUtil {

    public static final String[] IMAGE = new String[]{//相册图片获取权限
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Holds the same four permissions in the same order as VIDEO. The order only changes the order
     * of lines in the explanation text that request builds.
     */
    public static final String[] USERINFO_VIDEO = new String[]{
            Manifest.permission.CAMERA,             //相机权限
            Manifest.permission.RECORD_AUDIO,       //麦克风权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//读文件
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写文件
    };

    public static final String[] AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    public static final String[] VIDEO = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String[] LOCATION = new String[]{//定位
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public final static String[] INSTALL_APK=new String[]{//安装apk的权限
            Manifest.permission.REQUEST_INSTALL_PACKAGES,//安装第三方应用
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public final static String[] BEAUTY = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
    };

    public final static String[] CALL_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Lists microphone before camera, so the microphone line comes first in the dialog text.
     * BEAUTY holds the same pair with camera first.
     */
    public final static String[] CALL_VIDEO = new String[]{
            Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA,
    };

    public final static String[] FACE_VIDEO = new String[]{//人脸识别权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Decides between granting at once, showing an explanation first, or asking directly, and ends
     * by calling the listener or by handing off to the dialog. The permissions array is passed on
     * whole to requestPermission.
     */
    public static void request(FragmentActivity activity,final String[] permissions,
                               RXPermissionsReslutListener reslutListener){

        // Text is built by repeated concatenation; for CALL_VIDEO it holds the microphone line
        // followed by the camera line.
        String permissionContent = "";
        // Only CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION add text; other
        // permissions add nothing, and a permission listed twice adds its line twice.
        for (String permission:permissions){
            switch (permission){
                case Manifest.permission.CAMERA:
                    permissionContent+="获取摄像头权限：" + "甜心蜜罐需使用摄像头权限，以便您正常使用视频通话、直播、拍照，录制视频等功能；\n";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    permissionContent+="麦克风权限：" + "甜心蜜罐需使用麦克风权限，以便您在甜心蜜罐使用语音、视频、直播等功能；\n";
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    permissionContent+="访问外部存储权限：" + "甜心蜜罐需开启外部存储权限，以便您在甜心蜜罐中的保存或读取照片、视频等其他文件内容；\n";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    permissionContent+="定位权限：" + "需使用定位权限，以便您正常使用与位置相关的功能；\n";
                    break;
            }
        }
        // 去掉末尾的"；\n"
        if (permissionContent.length() >= 2) {
            permissionContent = permissionContent.substring(0, permissionContent.length() - 2);
        }
        LogUtil.Companion.info(permissionContent);

        // Runtime permission checks exist only from API 23 (M). Below that, the code goes straight
        // to requestPermission.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            for(String permission:permissions){
                int result = ContextCompat.checkSelfPermission(activity,permission);
                if(result==PackageManager.PERMISSION_DENIED){//-1：授权失败    0:授权成功
                    // The loop stops at the first denied permission. The dialog still shows the
                    // text for the whole group, not just for the denied entries.
                    PermissionExplainDialog.INSTANCE.build(activity)
                            .openLifecycles(activity.getLifecycle())
                            .setOnClickListener(new PermissionExplainDialog.OnClickListener() {
                                @Override
                                public void onPermission() {
                                    // Asks for the full array, including entries that are already
                                    // granted. RxPermissions then decides success for the group as
                                    // a whole.
                                    requestPermission(activity,permissions,reslutListener);
                                }

                                @Override
                                public void onCancel() {
                                    // Declining the explanation reports failure without any system
                                    // prompt.
                                    reslutListener.onFaid();
                                }
                            }).show(permissionContent + "。");
                    // The return keeps onSuccess below from also firing while the dialog is open.
                    return;
                }
            }
            //permissions里的所有权限都已授权
            reslutListener.onSuccess();
            return;
        }
        requestPermission(activity,permissions,reslutListener);
    }

    public static void requestPermission(FragmentActivity activity,final String[] permissions,
                                          RXPermissionsReslutListener reslutListener){
        // RxPermissions is built from the FragmentActivity that hosts the request. request emits
        // one Boolean that is true only when every listed permission is granted.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions
                .request(permissions) // ask single or multiple permission once
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean){
                            reslutListener.onSuccess();
                        }else {
                            reslutListener.onFaid();
                        }
                    }
                });
    }


    /**
     * Callback for the outcome of request or requestPermission. onSuccess means the whole group is
     * granted; onFaid means a denial or a declined explanation.
     */
    public interface RXPermissionsReslutListener {
        void onSuccess();
        void onFaid();
    }

}
