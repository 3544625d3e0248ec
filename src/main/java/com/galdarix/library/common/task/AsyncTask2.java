/*
 * Runs doInBackground on a shared thread pool and delivers progress and the result to callbacks on
 * the main thread. execute moves the task from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread, stores the parameters in the worker and submits the future. The worker posts
 * its result through a lazily created main-looper handler. The future's done hook posts a result
 * only if the worker never started. On the main thread, finishTask calls onPostExecute, or
 * onCancelledWithResult if cancel was called, and then sets FINISHED.
 */
package com.galdarix.library.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask2<Params, Progress, Result> {

    private static final String TAG = "uSDKAsyncTask";

    /**
     * The pool keeps 20 core threads and grows up to 40; idle threads above the core count end
     * after 1 second.
     */
    private static final int CORE_POOL_SIZE = 20;
    private static final int MAX_POOL_SIZE = 40;
    private static final int KEEP_ALIVE_SECONDS = 1;

    /**
     * Carries the task together with its values through a Message, so the single static handler
     * can call back the right task; for a result the array has one element.
     */
    private static class Payload<Data> {
        final AsyncTask2 task;
        final Data[] data;

        Payload(AsyncTask2 task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
            Payload payload = (Payload) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    payload.task.finishTask(payload.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    payload.task.onProgressUpdate(payload.data);
                    break;
            }
        }
    }

    private static final ThreadFactory THREAD_FACTORY = new NamedThreadFactory();
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    /**
     * Holds up to 500 waiting tasks; ThreadPoolExecutor starts threads beyond the 20 core ones
     * only when this queue is full, and calls RejectedHandler when it cannot start more.
     */
    private static final BlockingQueue<Runnable> POOL_QUEUE =
            new LinkedBlockingQueue<Runnable>(500);

    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            POOL_QUEUE, THREAD_FACTORY, new RejectedHandler());

    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
    private static MainHandler sHandler;
    private volatile Status status = Status.PENDING;
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set by the worker as soon as it starts, so finish knows the result was already posted.
     */
    final AtomicBoolean taskInvoked = new AtomicBoolean();

    /**
     * Synchronized so that concurrent first calls create only one shared handler.
     */
    private static Handler getMainHandler() {
        synchronized (AsyncTask2.class) {
            if (sHandler == null) {
                sHandler = new MainHandler();
            }

            return sHandler;
        }
    }

    public AsyncTask2() {
        this(Process.THREAD_PRIORITY_BACKGROUND);
    }

    public AsyncTask2(final int priority) {
        worker = new DoInBackgroundCallable(this, priority);
        future = new TaskFuture(this, worker);
    }

    /**
     * Called from the future's done hook; when the worker ran, it already posted its result, so
     * posting again would deliver onPostExecute twice.
     */
    void finish(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    Result postResult(Result result) {
        Message message =
                getMainHandler().obtainMessage(MESSAGE_POST_RESULT, new Payload<Result>(this, result));

        message.sendToTarget();

        return result;
    }

    public final Status getStatus() {
        return status;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before cancelling the future, so finishTask reports cancellation even if
        // a result is already on its way.
        cancelled.set(true);

        return future.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final Result getWithTimeout(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    public final AsyncTask2<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    private final AsyncTask2<Params, Progress, Result> executeOnExecutor(Executor executor,
                                                                         Params... params) {
        // A task runs once: RUNNING or FINISHED throws.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        onPreExecute();

        // Parameters must be stored before submission so the worker sees them when call runs.
        worker.params = params;
        executor.execute(future);

        return this;
    }

    /**
     * Runs a plain Runnable on the default pool with none of the task lifecycle or main-thread
     * callbacks.
     */
    public static void execute(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    protected final void publishProgress(Progress... values) {
        // Progress published after cancel is dropped.
        if (!isCancelled()) {
            getMainHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                    new Payload<Progress>(this, values)).sendToTarget();
        }
    }

    /**
     * Runs on the main thread from handleMessage.
     */
    private void finishTask(Result result) {
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,

        /**
         * Indicates that the task is running.
         */
        RUNNING,

        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    private static class RejectedHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            if (!executor.isShutdown()) {
                // Each rejection doubles the maximum pool size and resubmits, for example from 40
                // to 80; after shutdown the task is dropped.
                executor.setMaximumPoolSize(executor.getMaximumPoolSize() * 2);
                executor.execute(r);
            }
        }
    }

}
