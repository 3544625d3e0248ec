/*
 * Tracks the retry count and timeout of one request: retry records another failed attempt, grows
 * the timeout and rethrows the failure once more than two retries have been made, and reset
 * restores 2500 ms and zero retries. The constructor calls reset, so a new policy starts from
 * those values.
 */
package com.galdarix.starbox.lib.uhomelib.net;

/**
 * Retries a failed request up to twice, each time with a longer timeout.
 */
public class DefaultRetryPolicy implements RetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 2500;
    public static final int DEFAULT_MAX_RETRIES = 2;
    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private int currentTimeoutMs;
    private int currentRetryCount;

    public DefaultRetryPolicy() {
        reset();
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(Exception e) throws Exception {
        currentRetryCount++;
        // With a multiplier of 1 the timeout doubles on each call: 2500, 5000, 10000, and 20000 on
        // the call that throws.
        currentTimeoutMs += (int) (currentTimeoutMs * DEFAULT_BACKOFF_MULT);
        if (currentRetryCount > DEFAULT_MAX_RETRIES) {
            throw e;
        }
    }

    @Override
    public void reset() {
        currentTimeoutMs = DEFAULT_TIMEOUT_MS;
        currentRetryCount = 0;
    }

    @Override
    public String toString() {
        return "DefaultRetryPolicy{timeout=" + currentTimeoutMs + ", retries=" + currentRetryCount + '}';
    }
}
