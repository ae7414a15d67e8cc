package c.e.b.a.b.k;

import android.util.Log;

/**
 * Stand-in for the Play services logging helper, which is not served here: only the member that
 * the app calls.
 */
public class d {
    /** Reports a remote failure, its message and cause, to the log. */
    public static void k1(String message, Throwable cause) {
        Log.e("RemoteFailure", message, cause);
    }
}
