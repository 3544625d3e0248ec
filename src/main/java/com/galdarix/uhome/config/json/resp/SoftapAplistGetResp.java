/*
 * Parsed answer to SoftapAplistGetReq, as ConfigProtocol.registerSoftAP maps it.
 * RequestSender.onResponse builds it with ProtocolProcessor.fromJson from the package and passes
 * it to the request's callback.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.config.json.ApInfo;
import java.util.ArrayList;

/**
 * What a device in SoftAP mode tells: its protocol version, typeId, mac, ip and room name, and
 * the networks it sees.
 */
public class SoftapAplistGetResp extends BasicResp {

    private String eProtocolVer;
    private String typeId;
    private String mac;
    private String ip;
    private String roomName;
    /**
     * Each ApInfo keeps encryptionType as the device's own string.
     * EncryptionConverter.toEncryption turns that string into an Encryption value.
     */
    private ArrayList<ApInfo> apList;

    public String geteProtocolVer() {
        return eProtocolVer;
    }

    public void seteProtocolVer(String eProtocolVer) {
        this.eProtocolVer = eProtocolVer;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show in this
     * response.
     */
    public ArrayList<ApInfo> getApList() {
        return apList;
    }

    public void setApList(ArrayList<ApInfo> apList) {
        this.apList = apList;
    }
}
