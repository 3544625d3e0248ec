/*
 * The worker AsyncTask2 wraps in its future: it marks the task as started, sets the thread
 * priority, runs doInBackground with the stored parameters and posts the result to the main
 * thread.
 */
package com.galdarix.library.common.task;

class DoInBackgroundCallable extends AsyncTask2.WorkerCallable {
    final AsyncTask2 owner;
    final int priority;

    DoInBackgroundCallable(AsyncTask2 owner, int priority) {
        this.owner = owner;
        this.priority = priority;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        owner.taskInvoked.set(true);
        android.os.Process.setThreadPriority(priority);
        return owner.postResult(owner.doInBackground(params));
    }
}
