package com.galdarix.library.builder;

/**
 * The parameter builder under the name the control services use: see
 * {@link com.galdarix.library.data.ParamBuilder}.
 */
public class ParamBuilder extends com.galdarix.library.data.ParamBuilder {
}
