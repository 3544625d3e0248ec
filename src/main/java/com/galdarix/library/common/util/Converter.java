package com.galdarix.library.common.util;

/**
 * Turns one value into another; used to map lists element by element.
 */
public interface Converter<S, T> {

    T convert(S src);
}
