/*
 * A serializable name/value pair that device operations take as arguments; toString joins the two
 * as name=value, so a null shows as the text null.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/** One argument of a device operation: a name and its value. */
public class uSDKArgument implements Serializable {

    private static final long serialVersionUID = 6054512432451340275L;

    private String name;
    private String value;

    public uSDKArgument() {
    }

    public uSDKArgument(String name, String value) {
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

    @Override
    public String toString() {
        // With name "mode" and value "2" this gives mode=2.
        return name + "=" + value;
    }
}
