/*
 * FutureTask that, once the worker completes, fails or is cancelled, hands the outcome to
 * AsyncTask2.finish.
 */
package com.galdarix.library.common.task;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {

    final AsyncTask2 task;

    TaskFuture(AsyncTask2 task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.finish(get());
        } catch (InterruptedException e) {
            Log.w("uSDKAsyncTask", e);
        } catch (ExecutionException e) {
            // A failure in doInBackground is rethrown with its cause from done on the pool thread.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // Cancellation finishes with null; finish posts it only when the worker never started.
            task.finish(null);
        }
    }
}
