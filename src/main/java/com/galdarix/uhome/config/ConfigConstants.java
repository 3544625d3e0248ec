/*
 * Integer constants for device network configuration: timeout bounds in seconds, the accepted
 * product TypeId lengths, and retry and acknowledgement settings; the config and search limits are
 * tied to the base timeout bounds.
 */
package com.galdarix.uhome.config;

import com.galdarix.uhome.base.BaseConstants;

public class ConfigConstants extends BaseConstants {
    public static final int DEFAULT_TIMEOUT = 60;
    public static final int MIN_TIMEOUT = 30;
    public static final int MAX_TIMEOUT = 120;

    public static final int SHORT_TYPE_ID_LENGTH = 32;
    public static final int LONG_TYPE_ID_LENGTH = 64;

    @Deprecated
    public static final int OLD_TIMEOUT = 62;

    public static final int RETRY_COUNT = 15;
    public static final int DEFAULT_CONFIG_TIMEOUT = 60;
    /**
     * The config bounds alias the general bounds, so NoPasswordConfigService accepts 30 to 120
     * seconds, and changing MIN_TIMEOUT or MAX_TIMEOUT moves them too.
     */
    public static final int MIN_CONFIG_TIMEOUT = MIN_TIMEOUT;
    public static final int MAX_CONFIG_TIMEOUT = MAX_TIMEOUT;

    /**
     * Derived from MAX_TIMEOUT: 120 + 80 = 200.
     */
    public static final int MAX_ACK_TIMEOUT = MAX_TIMEOUT + 80;
    public static final int ACK_RETRY_INTERVAL = 20;
    public static final int MAX_SEARCH_TIMEOUT = MAX_TIMEOUT;
}
