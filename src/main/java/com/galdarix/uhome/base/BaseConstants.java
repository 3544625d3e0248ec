package com.galdarix.uhome.base;

/** Root of the constants classes of the SDK's modules. */
public class BaseConstants {
}
