/*
 * Singleton TaskQueue whose tasks run on the main thread. A call made on the main thread runs its
 * task at once. Other calls queue the task, and the drainer posts each one to a main-looper
 * handler with a 10 ms pause between posts.
 */
package com.galdarix.library.common.task;

import android.os.Handler;
import android.os.Looper;

public class MainThreadQueue extends TaskQueue {
    
    private static final long DELAY_MS = 10;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class InstanceHolder {

        /**
         * Created on the first getInstance call, through holder-class initialization.
         */
        private static MainThreadQueue INSTANCE = new MainThreadQueue();
    }
    
    public static MainThreadQueue getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * The queue, for callers that enqueue at once; draining starts with the first task.
     */
    public static MainThreadQueue startDrain() {
        return getInstance();
    }

    private MainThreadQueue() {
        
    }
    
    @Override
    public void enqueue(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the task skips the queue, so it can run before tasks queued earlier.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            super.enqueue(runnable);
        }
    }
    
    @Override
    public void clear() {
        super.clear();
        // Also removes tasks already posted to the handler that have not run yet.
        mainHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    protected long getDelayMs() {
        return DELAY_MS;
    }
    
    @Override
    protected void execute(Runnable task) {
        mainHandler.post(task);
    }

}
