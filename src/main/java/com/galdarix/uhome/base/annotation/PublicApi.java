package com.galdarix.uhome.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method of the SDK's public API (the calls that the app makes). */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PublicApi {
}
