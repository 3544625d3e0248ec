/*
 * Device description made up of attribute, type, module, location and address objects, all
 * supplied through the constructor. Unlike Device it has no table mapping and no key, and online
 * state is a plain boolean rather than a DeviceStatus row. toString nests the toString of each
 * part and expands the module array element by element.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import java.util.Arrays;

/**
 * 第三方设备信息
 */
public class DeviceOpen {
    /**
     * 设备id
     */
    private String id;

    /**
     * 设备名称
     */
    private String name;

    /**
     * 设备属性
     */
    private DeviceAttribute attrs;

    /**
     * 设备类型信息
     */
    private DeviceTypeInfo typeInfo;

    /**
     * 设备复合模块信息
     */
    private DeviceModulesInfo[] deviceModules;

    /**
     * 设备地址信息
     */
    private DeviceLocationOpen location;

    /**
     * 用户地址信息
     */
    private DeviceAddress address;

    /**
     * 设备状态
     */
    private boolean status;

    /**
     * Stores each reference as passed, so the caller's deviceModules array is shared rather than
     * copied; nothing is checked, so null parts are allowed and print as null.
     */
    public DeviceOpen(String id, String name, DeviceAttribute attrs, DeviceTypeInfo typeInfo, DeviceModulesInfo[] deviceModules, DeviceLocationOpen location, DeviceAddress address, boolean status) {
        this.id = id;
        this.name = name;
        this.attrs = attrs;
        this.typeInfo = typeInfo;
        this.deviceModules = deviceModules;
        this.location = location;
        this.address = address;
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeviceOpen{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", attrs=" + attrs +
                ", typeInfo=" + typeInfo +
                ", deviceModules=" + Arrays.toString(deviceModules) +
                ", location=" + location +
                ", address=" + address +
                ", status=" + status +
                '}';
    }
}
