package com.galdarix.uhome.base.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The SDK's threads: the app's main thread and one worker for calls that may block. */
public class ThreadManager {

    private volatile Handler mainHandler;
    private volatile Handler workerHandler;

    private static class InstanceHolder {
        private static final ThreadManager instance = new ThreadManager();
    }

    public static ThreadManager getInstance() {
        return InstanceHolder.instance;
    }

    private ThreadManager() {
    }

    public Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /** The worker thread's handler, for work that must not run on the main thread. */
    public Handler getHandler() {
        if (workerHandler == null) {
            synchronized (this) {
                if (workerHandler == null) {
                    HandlerThread thread = new HandlerThread("usdk-worker");
                    thread.setDaemon(true);
                    thread.start();
                    workerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workerHandler;
    }
}
