/*
 * Address details used when a device is added, set only through the constructor and carried inside
 * DeviceOpen; toString is the only shown code that reads the fields back.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 设备地址（新增设备时使用）
 */
public class DeviceAddress {
    /**
     * 城市码
     */
    private String cityCode;

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 城市英文名称
     */
    private String cityEName;

    /**
     * 区县名称
     */
    private String districtName;

    /**
     * 省份名称
     */
    private String provinceName;

    /**
     * 国家名称
     */
    private String countryName;

    /**
     * Arguments map one to one onto the fields in declaration order; nothing is checked, so a null
     * argument is stored and printed as null.
     */
    public DeviceAddress(String cityCode, String cityName, String cityEName, String districtName, String provinceName, String countryName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.cityEName = cityEName;
        this.districtName = districtName;
        this.provinceName = provinceName;
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        return "DeviceAddress{" +
                "cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityEName='" + cityEName + '\'' +
                ", districtName='" + districtName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", countryName='" + countryName + '\'' +
                '}';
    }
}
