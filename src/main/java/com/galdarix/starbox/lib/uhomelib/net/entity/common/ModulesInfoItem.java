package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * One name/value entry of a module's info (ip, versions, platform...).
 */
public class ModulesInfoItem {
    private String name;
    private String value;

    public ModulesInfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
