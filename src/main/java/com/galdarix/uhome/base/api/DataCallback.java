package com.galdarix.uhome.base.api;

/** The IResultCallback that the smart-device facade takes. */
public interface DataCallback<T> extends IResultCallback<T> {
}
