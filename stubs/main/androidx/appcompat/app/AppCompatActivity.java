package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AppCompat's activity base, which is not served here: a platform Activity with only
 * the members that the app's activities call.
 */
public class AppCompatActivity extends Activity {
    /** The action bar of the window, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // Wraps the platform action bar, whereas AppCompat returns its own action bar from its
        // delegate.
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    /** Checks a permission request code before the request: it must fit in the lower 16 bits. */
    public void validateRequestPermissionsRequestCode(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Permission request code must fit in 16 bits: " + requestCode);
        }
    }
}
