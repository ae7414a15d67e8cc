/*
 * Runs ConstraintTrackingTask on a ConstraintTrackingWorker and checks the worker's mFuture once
 * the delegate future completes. With constraints met, the delegate's value passes through; with
 * mAreConstraintsUnmet set before run, the result is RETRY whatever the delegate gives.
 */
package app.work.constraints;

import static org.junit.Assert.assertEquals;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;

public class ConstraintTrackingTaskTest {

    @Test
    public void constraintsMetForwardTheDelegateResult() throws Exception {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        SettableFuture<Object> delegate = SettableFuture.create();
        new ConstraintTrackingTask(worker, delegate).run();
        // The delegate completes only after run, so the task must forward a late result.
        delegate.set("success");
        assertEquals("success", worker.mFuture.get());
    }

    @Test
    public void constraintsUnmetRetryAndIgnoreTheDelegate() throws Exception {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        worker.mAreConstraintsUnmet = true;
        SettableFuture<Object> delegate = SettableFuture.create();
        new ConstraintTrackingTask(worker, delegate).run();
        delegate.set("success");
        assertEquals(ConstraintTrackingWorker.RETRY, worker.mFuture.get());
    }
}
