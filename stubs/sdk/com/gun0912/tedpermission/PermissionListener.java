/* Replacement for TedPermission 2.x, written from PlayerService's calls: the result of check(). */
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
