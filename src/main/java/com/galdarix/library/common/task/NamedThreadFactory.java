/*
 * Creates threads for the shared task pool, naming each with a fixed prefix and a counter that
 * starts at 1.
 */
package com.galdarix.library.common.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "uSDKAsyncTask #" + counter.getAndIncrement());
    }

}
