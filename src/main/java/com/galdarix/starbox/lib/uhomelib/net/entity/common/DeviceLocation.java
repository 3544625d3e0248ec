/*
 * Persisted coordinates and city code of a device, kept in their own table with a generated key
 * and referenced from Device.location, which ORMLite creates and reloads together with the device.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备地址
 */
@DatabaseTable
public class DeviceLocation implements Serializable {

    /**
     * id
     */
    @DatabaseField(generatedId = true)
    public transient int id;

    /**
     * 经度
     */
    @DatabaseField
    public String longitude;

    /**
     * 纬度
     */
    @DatabaseField
    public String latitude;

    /**
     * 城市代码（用于显示天气信息）
     */
    @DatabaseField
    public String cityCode;

    /**
     * ORMLite needs a no-argument constructor to build rows read back from the database.
     */
    public DeviceLocation() {

    }

    /**
     * Takes cityCode first, unlike the field order; id stays 0 until ORMLite inserts the row and
     * assigns one.
     */
    public DeviceLocation(String cityCode, String longitude, String latitude) {
        this.cityCode = cityCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "DeviceLocation{" +
                "id=" + id +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
