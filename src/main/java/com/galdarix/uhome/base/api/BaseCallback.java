package com.galdarix.uhome.base.api;

/** The ResultCallback of the smart-device facade. */
public interface BaseCallback extends ResultCallback {
}
