/*
 * Type description used inside DeviceOpen: two type names, a type id, and one module's id, type
 * and info entries. All of them are set in the constructor and read back only by toString.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import java.util.Arrays;

/**
 * 设备类型
 */
public class DeviceTypeInfo {
    /**
     * 设备母类型
     */
    private String mainType;

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 类型标识码
     */
    private String typeId;

    /**
     * 设备模块id
     */
    private String moduleId;

    /**
     * 设备模块类型
     */
    private String moduleType;

    /**
     * 模块信息（如果有多个属性则为数组）
     */
    private ModulesInfoItem[] moduleInfos;

    /**
     * Stores the moduleInfos array reference as passed; nothing is validated, so nulls are kept
     * and later printed as null.
     */
    public DeviceTypeInfo(String mainType, String deviceType, String typeId, String moduleId, String moduleType, ModulesInfoItem[] moduleInfos) {
        this.mainType = mainType;
        this.deviceType = deviceType;
        this.typeId = typeId;
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        this.moduleInfos = moduleInfos;
    }

    /**
     * Arrays.toString expands the module entries, so each entry's own toString decides how it
     * appears.
     */
    @Override
    public String toString() {
        return "DeviceTypeInfo{" +
                "mainType='" + mainType + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", typeId='" + typeId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", moduleType='" + moduleType + '\'' +
                ", moduleInfos=" + Arrays.toString(moduleInfos) +
                '}';
    }
}
