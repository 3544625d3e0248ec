package com.galdarix.uhome.starbox.scene.more.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs download tasks one after another on its own worker thread. Tasks added before start() wait
 * in the queue; stop() ends the worker after the task that is running.
 *
 * @param delay    milliseconds the worker waits after start() before the first task
 * @param interval milliseconds between two tasks
 * @param daemon   whether the worker is a daemon thread
 */
public class DownloadTaskManager {

	private final BlockingQueue<DownloadTask> mQueue = new LinkedBlockingQueue<DownloadTask>();
	private final long mDelay;
	private final long mInterval;
	private final boolean mDaemon;
	private volatile boolean mRunning;
	private Thread mWorker;

	public DownloadTaskManager(long delay, long interval, boolean daemon) {
		mDelay = delay;
		mInterval = interval;
		mDaemon = daemon;
	}

	public synchronized void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mWorker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(mDelay);
					while (mRunning) {
						DownloadTask task = mQueue.take();
						task.run();
						if (mInterval > 0) {
							Thread.sleep(mInterval);
						}
					}
				} catch (InterruptedException e) {
					// stopped
				}
			}
		}, "DownloadTaskManager");
		mWorker.setDaemon(mDaemon);
		mWorker.start();
	}

	public void addAsyncTask(DownloadTask task) {
		mQueue.add(task);
	}

	public synchronized void stop() {
		mRunning = false;
		mQueue.clear();
		if (mWorker != null && mWorker != Thread.currentThread()) {
			mWorker.interrupt();
		}
		mWorker = null;
	}
}
