/*
 * Replacement for TedPermission 2.x, written from PlayerService's calls: check() grants when the
 * app already holds every asked permission (SYSTEM_ALERT_WINDOW: Settings.canDrawOverlays) and
 * otherwise reports the missing ones; it asks the user nothing. The message setters only keep
 * their values.
 */
package com.gun0912.tedpermission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports synchronously, before check() returns; TedPermission 2.x answers later from its own
 * permission activity.
 */
public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private int rationaleMessage;
    private int deniedMessage;
    private int gotoSettingButtonText;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setRationaleMessage(int stringRes) {
        rationaleMessage = stringRes;
        return this;
    }

    public TedPermission setDeniedMessage(int stringRes) {
        deniedMessage = stringRes;
        return this;
    }

    public TedPermission setGotoSettingButtonText(int stringRes) {
        gotoSettingButtonText = stringRes;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) denied.add(permission);
        }
        // A missing listener returns quietly here and an empty permission list grants;
        // TedPermission 2.x throws IllegalArgumentException for both.
        if (listener == null) return;
        if (denied.isEmpty()) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied);
    }

    private boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < 23) return true;
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) return Settings.canDrawOverlays(context);
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
