package com.galdarix.library.common.task;

/**
 * Runs a task and blocks the caller up to timeoutInMs for a value passed in through setResult. It
 * is synchronized, so only one run happens at a time.
 */
public class LinearActuator<RET> {
    private final static long STEP_MS = 50;
    private final static long MAX_STEP_MS = 500;
    
    private Runnable task;
    RET result;
    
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
        Object lock = new Object();
        AsyncTask2<Void, Void, Void> actuatorTask = new LinearActuatorTask(this, task, timeoutInMs, lock);
        actuatorTask.execute();
        
        synchronized(lock) {
            try {
                lock.wait(timeoutInMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        actuatorTask.cancel(true);
        this.task = null;
        // On timeout or null result the caller's default ret is returned.
        if (result == null) {
            result = ret;
        }
        
        return (RET) result;
    }
    
}
