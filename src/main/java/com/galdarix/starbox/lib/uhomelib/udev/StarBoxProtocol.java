/*
 * Group code strings, plus per-device-type checks taking int types, that implementations must
 * supply.
 */
package com.galdarix.starbox.lib.uhomelib.udev;

public interface StarBoxProtocol {

    String GROUP_QUERY_STRING = "000001";

    String GROUP_POWER_STRING = "000002";

    String GROUP_NAME_STRING = "000003";

    boolean isInnerDevice(int devType);

    int getProtocolSubNo(int devType);
}
