/*
 * Holds a business message's bytes and the MAC of its device; the String constructor encodes the
 * text as UTF-8 first.
 */
package com.galdarix.uhome.usdk.api;

import java.io.UnsupportedEncodingException;

/** A business message (a push) that reached the SDK for a device. */
public class uSDKBusinessMessage {

    private final String deviceMac;
    private final byte[] messageContent;

    public uSDKBusinessMessage(String deviceMac, byte[] messageContent) {
        this.deviceMac = deviceMac;
        this.messageContent = messageContent;
    }

    public uSDKBusinessMessage(String deviceMac, String message) {
        this(deviceMac, toBytes(message));
    }

    private static byte[] toBytes(String message) {
        try {
            // A null message becomes an empty array rather than null.
            return message == null ? new byte[0] : message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public byte[] getMessageContent() {
        return messageContent;
    }
}
