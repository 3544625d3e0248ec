/*
 * Five public string fields with no behaviour, set and read directly.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class AppAdapter {
    public String id;
    public String name;
    public String type;
    public String uri;
    public String m2mCallbackUri;
}
