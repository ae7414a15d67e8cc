package app.work.constraints;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintTrackingTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture completer;

    public ConstraintTrackingTask(ConstraintTrackingWorker constraintTrackingWorker, ListenableFuture completer) {
        this.worker = constraintTrackingWorker;
        this.completer = completer;
    }

    @Override
    public void run() {
        // The flag is read and acted on while holding worker.mLock, so code that synchronizes on
        // the same object sees the check and the call as one step.
        synchronized (this.worker.mLock) {
            if (this.worker.mAreConstraintsUnmet) {
                this.worker.setFutureRetry();
            } else {
                this.worker.mFuture.setFuture(this.completer);
            }
        }
    }
}
