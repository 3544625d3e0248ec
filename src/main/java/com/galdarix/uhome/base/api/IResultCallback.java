package com.galdarix.uhome.base.api;

/** The result of a call that gives data back. */
public interface IResultCallback<T> {
    void onCallback(OperationResult<T> result);
}
