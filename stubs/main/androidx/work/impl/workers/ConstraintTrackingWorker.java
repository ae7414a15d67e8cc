package androidx.work.impl.workers;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Stand-in for WorkManager's ConstraintTrackingWorker, which is not served here: only the members
 * that ConstraintTrackingTask calls.
 */
public class ConstraintTrackingWorker {
    /** The result that {@link #b()} sets. */
    public static final String RETRY = "retry";

    /** The lock around the constraint check. */
    public final Object h = new Object();
    /** Whether the constraints became unmet. */
    public volatile boolean i_2;
    /** The worker's result. */
    public final Result j = new Result();

    /** Sets the worker's result to retry. */
    public void b() {
        j.set(RETRY);
    }

    /** The worker's result future. */
    public static class Result extends AbstractFuture<Object> {
        @Override
        public boolean set(Object value) {
            return super.set(value);
        }

        /** Completes as the given future does. */
        public boolean l(ListenableFuture<?> future) {
            return setFuture(future);
        }
    }
}
