package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for AndroidX's RecyclerView, which is not served here: only the member that the app
 * calls.
 */
public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * Lays out nothing, whereas RecyclerView places its children through its layout manager.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}

    /** The view's description for messages. */
    public String exceptionLabel() {
        // RecyclerView's label also names its adapter and layout manager.
        return " " + super.toString() + ", context:" + getContext();
    }
}
