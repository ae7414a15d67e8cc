package androidx.core.app;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Stand-in for AndroidX's permission request below API 23, which is not served here: there the
 * permissions are granted at install, so it reports each one's state to the activity as the
 * result of the request.
 */
public class PermissionRequestRunnable implements Runnable {
    public final String[] permissions;
    public final Activity activity;
    public final int requestCode;

    public PermissionRequestRunnable(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        PackageManager packageManager = activity.getPackageManager();
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], activity.getPackageName());
        }
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
