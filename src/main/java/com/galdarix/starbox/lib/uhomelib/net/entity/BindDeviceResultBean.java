package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * 绑定设备结果返回
 */
public class BindDeviceResultBean extends HaierBaseResultBean {

    /**
     * 绑定失败的设备id
     */
    String[] failedIds;
}
