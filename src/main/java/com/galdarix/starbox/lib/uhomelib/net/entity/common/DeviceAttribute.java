/*
 * Holds a device's brand and model as an OrmLite table row, one of the tables DatabaseHelper
 * creates, and as a serializable value.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备属性: brand and model of a device.
 */
@DatabaseTable
public class DeviceAttribute implements Serializable {
    /**
     * OrmLite assigns the key on insert; transient keeps it out of Java serialization and out of
     * Gson's default JSON.
     */
    @DatabaseField(generatedId = true)
    public transient int id;
    @DatabaseField
    public String brand;
    @DatabaseField
    public String model;

    public DeviceAttribute() {
    }

    public DeviceAttribute(String brand, String model) {
        this.brand = brand;
        this.model = model;
    }

    @Override
    public String toString() {
        return "DeviceAttribute{" +
                "id=" + id +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                '}';
    }
}
