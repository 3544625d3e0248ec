/*
 * Links a device to a room, together with its Wi-Fi type.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

public class RoomInfoEntity {

    public String roomId;
    public String deviceId;
    public String wifiType;

    /**
     * The parameter order (device, room, Wi-Fi type) differs from the field order, so check
     * callers pass deviceId first.
     */
    public RoomInfoEntity(String deviceId,String roomId,String wifiType){
        this.deviceId=deviceId;
        this.roomId=roomId;
        this.wifiType=wifiType;

    }

}
