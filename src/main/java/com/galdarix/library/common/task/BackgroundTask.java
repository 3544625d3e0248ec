/*
 * Adapts a plain Runnable to an AsyncTask2 with a chosen thread priority, so a queue can run each
 * task on the shared pool.
 */
package com.galdarix.library.common.task;

class BackgroundTask extends AsyncTask2<Void, Void, Void> {
    final TaskQueue owner;
    final Runnable task;

    BackgroundTask(TaskQueue owner, int priority, Runnable task) {
        super(priority);
        this.owner = owner;
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        task.run();
        return null;
    }
}
