/*
 * Holds a code and data behind plain setters, so a producer fills it field by field before handing
 * it on.
 */
package com.galdarix.uhome.base.api;

/** A result code with the data that the call produced. */
public class OperationResult<T> {
    /**
     * Starts as ERR_INTERNAL, so a result whose code is never set reads as a failure, not as
     * success.
     */
    private ErrorConst errorConst = ErrorConst.ERR_INTERNAL;
    private T data;

    public ErrorConst getErrorConst() {
        return errorConst;
    }

    public void setErrorConst(ErrorConst errorConst) {
        this.errorConst = errorConst;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OperationResult{errorConst=" + errorConst + ", data=" + data + "}";
    }
}
