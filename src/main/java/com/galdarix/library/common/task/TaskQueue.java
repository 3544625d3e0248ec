package com.galdarix.library.common.task;

import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * FIFO of runnables drained by one QueueDrainer thread at a time, each handed to execute() with a
 * getDelayMs() pause between them.
 */
public class TaskQueue {
    
    private static final long DELAY_MS = 10;

    protected ArrayList<Runnable> queue = new ArrayList<Runnable>();
    AtomicBoolean running = new AtomicBoolean(false);
    
    /**
     * Add a new task to the back of the queue and start draining the queue
     * if it is not already being drained.
     */
    public void enqueue(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        synchronized (queue) {
            queue.add(runnable);
        }
        
        startDrain();
    }
    
    /**
     * Remove a specific task from the queue. 
     */
    protected void dequeue(Runnable runnable) {
        synchronized (queue) {
            queue.remove(runnable);
        }
    }
    
    /**
     * Clear all the tasks in the queue
     */
    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Synchronized with the flag check so two enqueue calls cannot start two drainers.
     */
    private synchronized void startDrain() {
        if (!running.get()) {
            running.set(true);
            new Thread(new QueueDrainer(this)).start();
        }
    }
    
    /**
     * Pause in ms between hand-offs; subclasses may override.
     */
    protected long getDelayMs() {
        return DELAY_MS;
    }

    /**
     * Execute an actual task. You can override this for a different behavior
     * like executing it in the main UI thread.
     * @param task (runnable) to run
     */
    protected void execute(Runnable task) {
        // Each task gets its own AsyncTask2 on the shared pool, so tasks start in order but may
        // overlap.
        new BackgroundTask(this, Process.THREAD_PRIORITY_FOREGROUND, task).execute();
    }
    
    
    
}
