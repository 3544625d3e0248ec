/*
 * One module of a composite device, holding an id, a type string and its ModulesInfoItem entries
 * in private fields; DeviceOpen holds an array of these.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import java.util.Arrays;

/**
 * 模块信息
 */
public class DeviceModulesInfo {
    /**
     * 模块id
     */
    private String moduleId;

    /**
     * 模块类型
     */
    private String moduleType;

    /**
     * 详细模块信息
     */
    private ModulesInfoItem[] moduleInfos;

    public DeviceModulesInfo(String moduleId, String moduleType, ModulesInfoItem[] moduleInfos) {
        this.moduleId = moduleId;
        this.moduleType = moduleType;
        this.moduleInfos = moduleInfos;
    }

    /**
     * Arrays.toString prints each ModulesInfoItem through its own toString, or prints "null" when
     * no array was given.
     */
    @Override
    public String toString() {
        return "DeviceModulesInfo{" +
                "moduleId='" + moduleId + '\'' +
                ", moduleType='" + moduleType + '\'' +
                ", moduleInfos=" + Arrays.toString(moduleInfos) +
                '}';
    }
}
