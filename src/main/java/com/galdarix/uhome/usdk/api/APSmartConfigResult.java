/*
 * Plain holder for the result of a network configuration: an error code, the resulting device and
 * an scm string, each set and read through paired accessors with no checks, so any field stays
 * null until it is set.
 */
package com.galdarix.uhome.usdk.api;

/**
 * 配网结果
 */
public class APSmartConfigResult {
    private uSDKErrorConst mResultError;//配网结果错误码
    private uSDKDevice mDevice;
    private String scm;

    public uSDKErrorConst getResult_error() {
        return mResultError;
    }

    public void setResult_error(uSDKErrorConst result_error) {
        this.mResultError = result_error;
    }

    public uSDKDevice getDevice() {
        return mDevice;
    }

    public void setDevice(uSDKDevice device) {
        this.mDevice = device;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }
}
