// Stand-in for TedPermission 2.x (com.gun0912.tedpermission, not served in the form the callers
// use): told whether the asked permissions were granted.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
