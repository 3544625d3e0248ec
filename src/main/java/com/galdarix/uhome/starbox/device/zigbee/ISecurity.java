/*
 * Lets callers ask any implementing sensor whether it is currently raising a security warning.
 */
package com.galdarix.uhome.starbox.device.zigbee;

public interface ISecurity {

    boolean isSecurityWarn();

}
