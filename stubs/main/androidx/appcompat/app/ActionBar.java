package androidx.appcompat.app;

/**
 * Stand-in for AppCompat's action bar, which is not served here: wraps the platform action bar
 * with only the members that the app calls.
 */
public class ActionBar {
    /**
     * Unlike AppCompat's abstract ActionBar, only the Up setting exists here.
     */
    public final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the Up arrow when true. */
    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        actionBar.setDisplayHomeAsUpEnabled(showUp);
    }
}
