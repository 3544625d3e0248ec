package com.galdarix.uhome.base.api;

/**
 * Steps of a long call (config, bind, stop) for tracing: its start, the answers on the way and its
 * end, each with the raw result code and what came with it.
 */
public interface ProgressCallback {
    void onStart();

    void onProgress(int code, Object data);

    void onFinish(int code, Object data);
}
