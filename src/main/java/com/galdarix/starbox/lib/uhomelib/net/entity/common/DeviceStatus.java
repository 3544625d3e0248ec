/*
 * Persisted online flag of a device, kept in its own table and linked from Device.status, which
 * ORMLite creates and refreshes together with the device.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备状态
 */
@DatabaseTable
public class DeviceStatus implements Serializable {
    /**
     * id
     */
    @DatabaseField(generatedId = true)
    public transient int id;

    /**
     * 在线状态
     */
    @DatabaseField
    public boolean online;

    /**
     * id stays 0 here, so ORMLite assigns a generated key when the row is first inserted.
     */
    public DeviceStatus(boolean online) {
        this.online = online;
    }

    /**
     * No-argument form that ORMLite uses to create rows; online defaults to false.
     */
    public DeviceStatus() {

    }

    @Override
    public String toString() {
        return "DeviceStatus{" +
                "id=" + id +
                ", online=" + online +
                '}';
    }
}
