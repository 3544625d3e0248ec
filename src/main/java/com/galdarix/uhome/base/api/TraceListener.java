package com.galdarix.uhome.base.api;

/** The ProgressCallback of SmartLink config. */
public interface TraceListener extends ProgressCallback {
}
