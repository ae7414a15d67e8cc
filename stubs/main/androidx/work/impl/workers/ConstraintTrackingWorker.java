package androidx.work.impl.workers;

import com.google.common.util.concurrent.SettableFuture;

/**
 * Stand-in for WorkManager's ConstraintTrackingWorker, which is not served here: only the members
 * that ConstraintTrackingTask calls.
 */
public class ConstraintTrackingWorker {
    /** The result that {@link #setFutureRetry()} sets. */
    public static final String RETRY = "retry";

    /** The lock around the constraint check. */
    public final Object mLock = new Object();
    /** Whether the constraints became unmet. */
    public volatile boolean mAreConstraintsUnmet;
    /** The worker's result. */
    public final SettableFuture<Object> mFuture = SettableFuture.create();

    /** Sets the worker's result to retry. */
    public void setFutureRetry() {
        // Sets a plain string, whereas the worker sets ListenableWorker.Result.retry().
        mFuture.set(RETRY);
    }
}
