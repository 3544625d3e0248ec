/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, and tells each
 * registered StateListener when that changes. A resume marks the app foreground at once and
 * cancels any pending check. A pause schedules a TimerTask one second later that asks
 * ActivityManager whether this process is still a foreground process; if not, it reports
 * background. The delay lets a switch between two activities (pause of one, resume of the next)
 * cancel the check before it runs, so no background event is sent. The resume, pause and task
 * bodies all synchronize on the monitor, so checkTask and foreground change under one lock.
 */
package com.galdarix.uhome.base.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galdarix.uhome.base.api.ListenerManager;
import com.galdarix.uhome.base.api.StateListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Wait, in milliseconds, between a pause and the background check.
     */
    public static final long DELAY_MS = 1000;

    /**
     * The latest scheduled background check, or null. A running task compares itself with this
     * field to learn whether it has been superseded.
     */
    private TimerTask checkTask;

    private static class InstanceHolder {
        private static AppStateMonitor instance = new AppStateMonitor();
    }

    public static AppStateMonitor getInstance() {
        return InstanceHolder.instance;
    }

    private AppStateMonitor() {

    }

    /**
     * Starts true, so the first resume after launch sends no foreground notice.
     */
    AtomicBoolean foreground = new AtomicBoolean(true);
    /**
     * Resumes minus pauses. It is read by isProcessForeground.
     */
    private AtomicInteger activityCount = new AtomicInteger(0);

    /**
     * A single Timer thread runs every check, so background notices reach listeners on that
     * thread.
     */
    private Timer timer = new Timer();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activityCount.incrementAndGet();

        // Cancels the pending check before it can mark the app background.
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        // Notifies only on a change from background to foreground, so repeated resumes send one
        // event.
        if (!foreground.get()) {
            foreground.set(true);
            notifyForeground();
        }
    }

    @Override
    public synchronized void onActivityPaused(final Activity activity) {
        activityCount.decrementAndGet();
        // When the app is already background, no new check is scheduled.
        if (foreground.get()) {
            if (checkTask != null) {
                checkTask.cancel();
            }

            checkTask = new TimerTask() {

                @Override
                public void run() {
                    synchronized (AppStateMonitor.this) {
                        // A cancelled task may already be running. This test makes a task that a
                        // later pause replaced, or that a resume cleared, return without doing
                        // anything.
                        if (checkTask != this) {
                            return;
                        }
                        // Example: an activity pauses at t=0 and the next resumes at t=300 ms, so
                        // the task is cancelled and nothing is checked. If the task does run and
                        // finds the process still in the foreground, foreground stays true and no
                        // one is notified.
                        foreground.set(isProcessForeground(activity));
                        if (!foreground.get()) {
                            notifyBackground();
                        }
                    }
                }
            };
            timer.schedule(checkTask, DELAY_MS);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    final void notifyBackground() {
        List<StateListener> listeners = ListenerManager.getInstance().getListeners();
        for (StateListener listener : listeners) {
            if (listener != null) {
                listener.onForegroundChanged(false);
            }
        }
    }

    private void notifyForeground() {
        List<StateListener> listeners = ListenerManager.getInstance().getListeners();
        for (StateListener listener : listeners) {
            if (listener != null) {
                listener.onForegroundChanged(true);
            }
        }
    }

    public boolean isForeground() {
        return foreground.get();
    }


    /**
     * Returns true only if some running process has this app's process name and foreground
     * importance. A null process list counts as background.
     */
    final boolean isProcessForeground(Context context) {
        if (activityCount.get() < 0) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            String packageName = context.getApplicationInfo().processName;

            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
