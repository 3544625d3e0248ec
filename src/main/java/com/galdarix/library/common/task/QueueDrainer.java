/*
 * Drains a TaskQueue on its own thread. Each pass copies the pending tasks, then removes and
 * executes them one by one with the queue's delay between them. It repeats until a pass finds the
 * queue empty.
 */
package com.galdarix.library.common.task;

import android.os.SystemClock;

import java.util.ArrayList;

class QueueDrainer implements Runnable {

    final TaskQueue queue;

    QueueDrainer(TaskQueue queue) {
        this.queue = queue;
    }
    
    @Override
    public void run() {
        while(true) {
            ArrayList<Runnable> tasks;
            synchronized (queue.queue) {
                tasks = new ArrayList<Runnable>(queue.queue);
            }
            if (tasks.isEmpty()) {
                // The flag is cleared and the queue checked again, to catch a task added after the
                // snapshot; compareAndSet lets only one drainer continue if startDrain races with
                // it.
                queue.running.set(false);
                if (queue.queue.size() > 0 && queue.running.compareAndSet(false, true)) {
                    continue;
                }
                break;
            }
            for (Runnable task : tasks) {
                queue.dequeue(task);
                
                queue.execute(task);
                
                SystemClock.sleep(queue.getDelayMs());
            }
        }
    }
    
}
