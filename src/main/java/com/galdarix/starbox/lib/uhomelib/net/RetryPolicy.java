package com.galdarix.starbox.lib.uhomelib.net;

/**
 * Defines a retry policy for resending the request
 */
public interface RetryPolicy {

    /**
     * Returns the current timeout.
     */
    int getCurrentTimeout();

    /**
     * Returns the current retry count.
     */
    int getCurrentRetryCount();

    /**
     * Prepares for the next retry.
     *
     * @throws Exception if retry not allowed anymore
     */
    void retry(Exception e) throws Exception;

    /**
     * Resets the retry policy
     */
    void reset();
}
