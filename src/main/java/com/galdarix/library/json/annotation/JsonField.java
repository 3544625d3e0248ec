package com.galdarix.library.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a field appears in JSON: under another name, or not at all (serialize = false).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {

    /** The key in JSON; the field's own name when empty. */
    String name() default "";

    /** False keeps the field out of JSON, both ways. */
    boolean serialize() default true;
}
