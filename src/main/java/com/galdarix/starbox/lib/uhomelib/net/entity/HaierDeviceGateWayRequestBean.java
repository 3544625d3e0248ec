/*
 * Request body of five strings: user id, app id, usdkVers, platform and model.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * 用户授权（调用SDK）
 */
public class HaierDeviceGateWayRequestBean {
    public String userId;
    public String appId;
    public String usdkVers;
    public String platform;
    public String model;

    public HaierDeviceGateWayRequestBean(String userId, String appId, String usdkVers, String platform, String model) {
        this.userId = userId;
        this.appId = appId;
        this.usdkVers = usdkVers;
        this.platform = platform;
        this.model = model;
    }

    /**
     * Leaves all five fields null, so callers assign them directly.
     */
    public HaierDeviceGateWayRequestBean() {
    }
}
