package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/** One attribute of a device: its name (code) and its value, as the device reports them. */
public class uSDKDeviceAttribute implements Serializable {

    private static final long serialVersionUID = -3153429457165412417L;

    private String name;
    private String value;

    public uSDKDeviceAttribute() {
    }

    public uSDKDeviceAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The name, as the older API calls it. */
    public String getAttrname() {
        return name;
    }

    public void setAttrname(String name) {
        this.name = name;
    }

    /** The value, as the older API calls it. */
    public String getAttrvalue() {
        return value;
    }

    public void setAttrvalue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof uSDKDeviceAttribute)) {
            return false;
        }
        uSDKDeviceAttribute a = (uSDKDeviceAttribute) o;
        return (name == null ? a.name == null : name.equals(a.name)) && (value == null ? a.value == null : value.equals(a.value));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
