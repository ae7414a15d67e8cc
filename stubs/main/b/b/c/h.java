package b.b.c;

import android.app.Activity;
import android.app.ActionBar;

/**
 * Stand-in for AppCompat's activity base, which is not served here: a platform Activity with only
 * the members that the app's activities call.
 */
public class h extends Activity {
    /** The action bar of the window, or null when the theme has none. */
    public a p() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    /** Checks a permission request code before the request: it must fit in the lower 16 bits. */
    public void b(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Permission request code must fit in 16 bits: " + requestCode);
        }
    }
}
