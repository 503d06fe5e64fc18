/*
 * Requests, in one system dialog, every permission from a fixed list that is not yet granted, and
 * reports back through PermissionGrant only when all are held. requestMultiPermissions either
 * calls back at once or starts the request. The activity must then forward its
 * onRequestPermissionsResult to requestPermissionsResult with a PermissionGrant to finish the
 * flow.
 */
package com.selvebex.ylm.xwutils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：一次请求应用需要的所有权限。
 */
public class PermissionUtils {

    /**
     * Ties the result back to this request; requestPermissionsResult ignores other codes.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * 定位(首页附近的场馆)、存储(下载新版本、选图片、录音文件)、录音、打电话
     */
    private static final String[] requestPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 请求还没有得到的权限；都已得到时直接回调 onPermissionGranted
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
        // Only missing permissions are asked for, so a second call after partial granting asks
        // again just for the rest.
        List<String> notGranted = new ArrayList<>();
        for (String permission : requestPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        if (notGranted.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
            return;
        }
        ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[notGranted.size()]),
                CODE_MULTI_PERMISSION);
    }

    /**
     * 在 Activity.onRequestPermissionsResult 里调用
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        if (requestCode != CODE_MULTI_PERMISSION) {
            return;
        }
        for (int result : grantResults) {
            // One denial anywhere shows the toast and skips the callback, even if the others were
            // granted.
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "部分权限未开启，相关功能将无法使用，可在设置中开启", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        grant.onPermissionGranted(requestCode);
    }
}
