/*
 * Wraps one single-thread scheduled executor, created on the first submit or schedule call, so all
 * tasks of one Scheduler run one at a time, in submission or due order. shutdown calls
 * shutdownNow, which interrupts running work and discards queued tasks, and clears the field so
 * that the next call creates a fresh executor.
 */
package com.galdarix.library.common.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Scheduler {
    
    private ScheduledExecutorService executor;
    
    public <T> Future<T> submitCallable(Callable<T> callable) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor.submit(callable);
    }
    
    public void submitRunnable(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The returned Future is discarded, so an exception from the runnable never reaches the
        // caller.
        executor.submit(runnable);
    }
    
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The delay counts from the end of one run to the start of the next; a run that throws
        // stops all later runs.
        return executor.scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
    }

    public ScheduledFuture<?> scheduleDefault(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Fixed delay of 10 ms.
        return executor.schedule(runnable, 10, TimeUnit.MILLISECONDS);
    }
   
    public <T> ScheduledFuture<T> scheduleDelayed(Callable<T> callable, long delay, TimeUnit unit) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor.schedule(callable, delay, unit);
    }
    
    public void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
