package com.galdarix.uhome.usdk.api;

/** The result of one step of binding a device: a code and what the step gave (its bind info). */
public class BindResult<T> {
    private volatile uSDKErrorConst errorCode;
    private volatile T data;

    public uSDKErrorConst getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(uSDKErrorConst errorCode) {
        this.errorCode = errorCode;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
