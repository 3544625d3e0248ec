package com.galdarix.library.common.task;

import java.util.concurrent.Callable;

/**
 * Runs a task and blocks the caller up to timeoutInMs for a value passed in through setResult. It
 * is synchronized, so only one run happens at a time.
 */
public class LinearActuator<RET> {
    private final static long STEP_MS = 50;
    private final static long MAX_STEP_MS = 500;
    
    private Runnable task;
    RET result;
    private Object lock;
    private boolean done;
    
    public void setResult(RET result) {
        // Results arriving with no run in progress are dropped.
        if (task == null) {
            return;
        }
        this.result = result;
    }
    
    public synchronized RET runWithTimeout(Runnable task, RET ret, long timeoutInMs) {
        if (task == null || timeoutInMs <= 0) {
            return null;
        }
        
        this.task = task;
        this.result = null;
        Object lock = new Object();
        this.lock = lock;
        this.done = false;
        AsyncTask2<Void, Void, Void> actuatorTask = new LinearActuatorTask(this, task, timeoutInMs, lock);
        actuatorTask.execute();
        
        synchronized(lock) {
            // A wake-up that came before this wait is not lost: done is set under the same lock.
            long end = System.currentTimeMillis() + timeoutInMs;
            long left = timeoutInMs;
            try {
                while (!done && left > 0) {
                    lock.wait(left);
                    left = end - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        actuatorTask.cancel(true);
        this.task = null;
        // On timeout or null result the caller's default ret is returned.
        if (result == null) {
            result = ret;
        }
        
        return result;
    }

    /**
     * Runs a callable: it ends the wait with exitNow / exitCallable, or with a non-null value it
     * returns.
     */
    public RET runWithTimeout(final Callable<?> callable, RET ret, long timeoutInMs) {
        if (callable == null) {
            return null;
        }
        return runWithTimeout(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    Object value = callable.call();
                    if (value != null) {
                        exitNow((RET) value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    exitCallable();
                }
            }
        }, ret, timeoutInMs);
    }

    /**
     * Sets the result and ends the caller's wait at once.
     */
    public void exitNow(RET result) {
        setResult(result);
        exitCallable();
    }

    /**
     * Ends the caller's wait at once; with no result set the caller gets its default.
     */
    public void exitCallable() {
        wake(lock);
    }

    void wake(Object lock) {
        if (lock == null) {
            return;
        }
        synchronized (lock) {
            if (lock == this.lock) {
                done = true;
            }
            lock.notifyAll();
        }
    }
    
}
