/*
 * Persisted smartlink version details, kept in their own table and referenced from
 * DeviceVersion.smartlink; the software, hardware, devfile and platform values are plain strings.
 * No toString is declared, so inside DeviceVersion.toString this object prints as a class name and
 * hash code.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 服务版本信息
 */
@DatabaseTable
public class SmartLinkVersion implements Serializable {
    /**
     * id
     */
    @DatabaseField(generatedId = true)
    public transient int id;

    /**
     * 软件版本
     */
    @DatabaseField
    public String smartLinkSoftwareVersion;

    /**
     * 硬件版本
     */
    @DatabaseField
    public String smartLinkHardwareVersion;

    /**
     * 裁剪版本号
     */
    @DatabaseField
    public String smartLinkDevfileVersion;

    /**
     * 来源平台
     */
    @DatabaseField
    public String smartLinkPlatform;

    /**
     * Parameter order follows the field order; id stays 0 for ORMLite to generate.
     */
    public SmartLinkVersion(String smartLinkSoftwareVersion, String smartLinkHardwareVersion, String smartLinkDevfileVersion, String smartLinkPlatform) {
        this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
        this.smartLinkHardwareVersion = smartLinkHardwareVersion;
        this.smartLinkDevfileVersion = smartLinkDevfileVersion;
        this.smartLinkPlatform = smartLinkPlatform;
    }

    /**
     * No-argument form that ORMLite needs when reading rows back.
     */
    public SmartLinkVersion() {

    }
}
