/*
 * Background half of LinearActuator: it runs the task, then polls the owner's result until one
 * appears, the time budget is used up, or the sleep is interrupted, and then wakes the caller
 * waiting on the given lock.
 */
package com.galdarix.library.common.task;

import com.galdarix.library.common.log.Logger;

class LinearActuatorTask extends AsyncTask2<Void, Void, Void> {
    
    final LinearActuator owner;
    final Runnable task;
    final long timeoutMs;
    final Object lock;

    LinearActuatorTask(LinearActuator owner, Runnable task, long timeoutMs, Object lock) {
        this.owner = owner;
        this.task = task;
        this.timeoutMs = timeoutMs;
        this.lock = lock;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        // Cleared first so that a value left from an earlier run does not end the poll at once.
        owner.result = null;
        task.run();
        long timeout = 0;
        // Caps the loop at timeoutMs / 50 passes. For example, at 1000 ms the cap is 20, but the
        // time check stops the loop after 18 sleeps totalling 1053 ms.
        long maxCount = timeoutMs / 50L;
        long i = 0;
        // Poll for a result; each sleep is 1 ms longer than the previous one, capped at 500 ms.
        for ( ; owner.result == null && timeout < this.timeoutMs && i < maxCount; i++) {
            if ((i + 1) % 16 == 0) {
                Logger.debug("LinearActuator loop %d ...", i + 1);
            }
            long stepMs = 50L + i;
            if (stepMs > 500L) {
                stepMs = 500L;
            }
            try {
                Thread.sleep(stepMs);
                timeout += stepMs;
            } catch (InterruptedException e) {
                // cancelled: the caller stopped waiting
                break;
            }
        }
        Logger.debug("LinearActuator notify...");
        // Uses the lock captured for this run; wake marks done only when it is still the owner's
        // current lock, so a late task from an earlier run cannot end a newer wait.
        owner.wake(lock);
        
        return null;
    }

}
