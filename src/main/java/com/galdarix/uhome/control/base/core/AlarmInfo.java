/*
 * Value type for one device alarm: equals and hashCode use both name and value, so two reports of
 * one code with different values are unequal.
 */
package com.galdarix.uhome.control.base.core;

/**
 * One alarm a device reports: the alarm code as name, and its value.
 */
public class AlarmInfo {
    private final String name;
    private final String value;

    public AlarmInfo(String name, String value) {
        this.name = name;
        // A null value is stored as "", so equals, hashCode and toString can use value without a
        // null check. The name is not checked and may stay null.
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlarmInfo)) {
            return false;
        }
        AlarmInfo other = (AlarmInfo) o;
        return (name != null ? name.equals(other.name) : other.name == null) && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + value.hashCode();
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
