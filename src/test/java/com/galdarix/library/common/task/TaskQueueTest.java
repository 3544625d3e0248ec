/*
 * Checks two task helpers under Robolectric. Five runnables enqueued from a worker thread must run
 * in their enqueue order, and they must run on the main looper's thread. LinearActuator's
 * runWithTimeout blocks the caller until one of four things happens: exitNow supplies a value, a
 * Callable returns, exitCallable is called, or the timeout passes. Each of the last two gives back
 * the default. The timing checks use generous upper bounds, so a wait that ran to the full timeout
 * fails without making the test flaky.
 */
package com.galdarix.library.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The task helpers the SDK builds its calls on: the main-thread queue keeps the order of what
 * other threads hand it, and LinearActuator turns an asynchronous answer into a blocking call
 * bounded by its timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void mainThreadQueueRunsTasksOfOtherThreadsInOrderOnTheMainThread() throws Exception {
        // Both lists are written on the main thread and read on the test thread, so they are
        // synchronized.
        final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        Thread producer = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 5; i++) {
                    final int n = i;
                    // Each enqueue comes from the producer thread, not the main thread, which is
                    // the case the queue must hand over.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            ran.add(n);
                            threads.add(Thread.currentThread());
                        }
                    });
                }
            }
        });
        producer.start();
        // Joining first means all five tasks are enqueued before the main looper is drained.
        producer.join();
        long end = System.currentTimeMillis() + 3000;
        while (ran.size() < 5 && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs posted work only when idled, so the loop drives it
            // until five tasks ran or three seconds passed.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4), ran);
        for (Thread t : threads) {
            assertSame(Looper.getMainLooper().getThread(), t);
        }
    }

    @Test
    public void exitNowEndsTheWaitAtOnceWithItsResult() {
        final LinearActuator<String> actuator = new LinearActuator<>();
        long start = System.currentTimeMillis();
        // The runnable answers from a separate thread, so runWithTimeout must be waiting when
        // exitNow arrives and must wake on it.
        String result = actuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        actuator.exitNow("answer");
                    }
                }).start();
            }
        }, "default", 5000);
        assertEquals("answer", result);
        // Finishing well under the 5000 ms timeout shows the wait ended on the answer and not on
        // the timer.
        assertTrue("waited " + (System.currentTimeMillis() - start), System.currentTimeMillis() - start < 2000);
    }

    @Test
    public void withoutAnAnswerTheDefaultComesBackAfterTheTimeout() {
        LinearActuator<String> actuator = new LinearActuator<>();
        long start = System.currentTimeMillis();
        String result = actuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                // nobody answers
            }
        }, "timeout", 300);
        long waited = System.currentTimeMillis() - start;
        assertEquals("timeout", result);
        // The lower bound of 250 ms for a 300 ms timeout leaves room for timer slack while proving
        // the call really waited.
        assertTrue("waited " + waited, waited >= 250 && waited < 2000);
        // an answer with no run in progress is dropped
        actuator.setResult("late");
        // If the earlier "late" answer had been kept, it would come back here; null is the default
        // that exitCallable yields.
        assertNull(actuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                actuator.exitCallable();
            }
        }, null, 300));
    }

    @Test
    public void callableEndsTheWaitWithItsValueOrWithExitCallable() {
        final LinearActuator actuator = new LinearActuator();
        Object value = actuator.runWithTimeout(new Callable<Object>() {
            @Override
            public Object call() {
                return "from call";
            }
        }, "default", 5000);
        // A Callable's return value ends the wait and becomes the result.
        assertEquals("from call", value);

        long start = System.currentTimeMillis();
        Object dflt = actuator.runWithTimeout(new Callable<Object>() {
            @Override
            public Object call() {
                // exitCallable ends the wait with the default "default", so the null this call
                // returns is not what comes back.
                actuator.exitCallable();
                return null;
            }
        }, "default", 5000);
        assertEquals("default", dflt);
        assertTrue(System.currentTimeMillis() - start < 2000);
    }
}
