package b.b.c;

import android.app.ActionBar;

/**
 * Stand-in for AppCompat's action bar, which is not served here: wraps the platform action bar
 * with only the members that the app calls.
 */
public class a {
    public final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the Up arrow when true. */
    public void c(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
