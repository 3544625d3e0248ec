/*
 * Request body naming the single device to unbind by its id.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class UnbindRequestBean {

    public String deviceId;

}
