package com.galdarix.uhome.base.api;

/** The ProgressCallback of a gateway connect (bind). */
public interface BindResultListener extends ProgressCallback {
}
