/*
 * Persisted type description of a device. Its typeIdentifier is the string that every classifier
 * in Device compares against the identifier constants, so a null identifier makes those switches
 * throw and an unknown one is reported as an unknown type.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 设备类型
 */
@DatabaseTable
public class DeviceType implements Serializable {
    /**
     * id
     */
    @DatabaseField(generatedId = true)
    public transient int id;

    /**
     * 设备类型名称
     */
    @DatabaseField
    public String type;

    /**
     * 设备子类型名称（如果不存在值为空）
     */
    @DatabaseField
    public String subType;

    /**
     * 特殊码
     */
    @DatabaseField
    public String specialCode;

    /**
     * 类型识别码
     */
    @DatabaseField
    public String typeIdentifier;

    /**
     * Parameter order matches the field order; id is left at 0 for ORMLite to generate on insert.
     */
    public DeviceType(String type, String subType, String specialCode, String typeIdentifier) {
        this.type = type;
        this.subType = subType;
        this.specialCode = specialCode;
        this.typeIdentifier = typeIdentifier;
    }

    /**
     * Needed by ORMLite to rebuild rows; every string field starts null until the database values
     * are filled in.
     */
    public DeviceType() {

    }

    @Override
    public String toString() {
        return "DeviceType{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", specialCode='" + specialCode + '\'' +
                ", typeIdentifier='" + typeIdentifier + '\'' +
                '}';
    }
}
