package com.galdarix.uhome.usdk.msg;

/**
 * A message of the older notification API (uSDKNotificationCenter): a code (errorNum), the data,
 * the object it is about (tag) and whether that is a main device (1) or a sub-device (2).
 */
public class SDKMessage {

    public static final int DEVICE_TYPE_MAIN = 1;
    public static final int DEVICE_TYPE_SUB = 2;

    private final int errorNum;
    private final Object messageData;
    private final Object messageTag;
    private final int deviceType;

    public SDKMessage(int errorNum, Object messageData) {
        this(errorNum, messageData, null, DEVICE_TYPE_MAIN);
    }

    public SDKMessage(int errorNum, Object messageData, Object messageTag, int deviceType) {
        this.errorNum = errorNum;
        this.messageData = messageData;
        this.messageTag = messageTag;
        this.deviceType = deviceType;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public Object getMessageData() {
        return messageData;
    }

    public Object getMessageTag() {
        return messageTag;
    }

    public int getDeviceType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errorNum=" + errorNum + ", type=" + deviceType + ", tag=" + messageTag
                + ", data=" + messageData + "}";
    }
}
