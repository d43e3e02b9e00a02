// Stand-in for TedPermission 2.x (com.gun0912.tedpermission, not served in the form the callers
// use): asks Android for runtime permissions and tells a PermissionListener the outcome.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * When every permission is held already the listener hears onPermissionGranted at once, inside
 * check(); otherwise TedPermissionActivity asks and reports when the user has answered.
 */
public class TedPermission {

    private final Context mContext;
    private PermissionListener mPermissionListener;
    private String mDeniedMessage;
    private String[] mPermissions;

    private TedPermission(Context context) {
        mContext = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener permissionListener) {
        mPermissionListener = permissionListener;
        return this;
    }

    /** Shown to the user, before the listener hears of it, when a permission is refused. */
    public TedPermission setDeniedMessage(String deniedMessage) {
        mDeniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void check() {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                TedPermissionActivity.request(mContext, mPermissions, mDeniedMessage, mPermissionListener);
                return;
            }
        }
        mPermissionListener.onPermissionGranted();
    }
}
