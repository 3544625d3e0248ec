package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A sub-device of a complex device (an indoor unit behind the AC box) as the older API shows it:
 * the main device's MAC, the sub-device's number as the app counts them ("1", "2", ...: the SDK's
 * sub numbers above 8 are star-box numbers, 8 higher), and a snapshot of its status and
 * attributes. Commands go to the live sub-device.
 */
public class uSDKComplexDevice implements Serializable {

    private static final long serialVersionUID = -6118296364342478121L;

    /** Star-box sub numbers in the SDK are this much higher than the app's numbers. */
    static final int STAR_BOX_SUB_OFFSET = 8;
    /** The units the app controls (the other type, 2, it ignores). */
    public static final int SUB_TYPE_CONTROLLED = 1;

    /** Milliseconds that execDeviceOperation waits for the device. */
    private static final long EXEC_TIMEOUT = 7000L;

    private String deviceMac;
    private String subDeviceNumber;
    private int sdkSubDeviceId;
    private int subDeviceType = SUB_TYPE_CONTROLLED;
    private String typeIdentifier;
    private uSDKDeviceTypeConst type;
    private uSDKDeviceStatusConst status = uSDKDeviceStatusConst.STATUS_UNCONNECT;
    private HashMap<String, uSDKDeviceAttribute> attributeMap = new HashMap<>();

    public uSDKComplexDevice() {
    }

    /** A snapshot of a live sub-device. */
    static uSDKComplexDevice of(uSDKDevice subDevice) {
        uSDKComplexDevice d = new uSDKComplexDevice();
        d.deviceMac = subDevice.getDeviceId();
        d.sdkSubDeviceId = subDevice.getSubDeviceId();
        int number = d.sdkSubDeviceId > STAR_BOX_SUB_OFFSET ? d.sdkSubDeviceId - STAR_BOX_SUB_OFFSET : d.sdkSubDeviceId;
        d.subDeviceNumber = String.valueOf(number);
        d.typeIdentifier = subDevice.getUplusId();
        d.type = subDevice.getType();
        uSDKDeviceStatusConst status = subDevice.getStatus();
        d.status = status == null ? uSDKDeviceStatusConst.STATUS_UNCONNECT : status;
        HashMap<String, uSDKDeviceAttribute> attrs = subDevice.getAttributeMap();
        if (attrs != null) {
            d.attributeMap = attrs;
        }
        return d;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getSubDeviceNumber() {
        return subDeviceNumber;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }

    /** The key that names this sub-device: MAC and number. */
    public String getOwnKey() {
        return deviceMac + "_1-" + subDeviceNumber;
    }

    public String getTypeIdentifier() {
        return typeIdentifier;
    }

    public uSDKDeviceTypeConst getType() {
        return type;
    }

    public uSDKDeviceStatusConst getStatus() {
        return status;
    }

    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        return attributeMap;
    }

    /** The live sub-device behind this snapshot; null when the main device or it is gone. */
    uSDKDevice getLiveDevice() {
        uSDKDevice main = uSDKDeviceManager.getSingleInstance().getDevice(deviceMac);
        return main == null ? null : main.getSubDeviceById(sdkSubDeviceId);
    }

    /**
     * Sends the attributes to the sub-device and waits (up to 7 s) for its answer. One attribute
     * with no operation name (or the attribute's own) is written; anything else runs as the
     * operation groupCmdName with the attributes as its arguments. Blocks: not for the main thread.
     */
    public uSDKErrorConst execDeviceOperation(List<uSDKDeviceAttribute> attributes, int operationSn, String groupCmdName) {
        if (attributes == null || attributes.isEmpty()) {
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }
        uSDKDevice device = getLiveDevice();
        if (device == null) {
            return uSDKErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }
        final uSDKErrorConst[] result = {uSDKErrorConst.ERR_USDK_TIMEOUT};
        final Object lock = new Object();
        IuSDKCallback callback = new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst error) {
                synchronized (lock) {
                    result[0] = error;
                    lock.notifyAll();
                }
            }
        };
        uSDKDeviceAttribute first = attributes.get(0);
        synchronized (lock) {
            if (attributes.size() == 1 && (groupCmdName == null || groupCmdName.isEmpty()
                    || groupCmdName.equals(first.getName()))) {
                device.writeAttribute(first.getName(), first.getValue(), callback);
            } else {
                ArrayList<uSDKArgument> args = new ArrayList<>();
                for (uSDKDeviceAttribute attr : attributes) {
                    args.add(new uSDKArgument(attr.getName(), attr.getValue()));
                }
                device.execOperation(groupCmdName, args, callback);
            }
            try {
                lock.wait(EXEC_TIMEOUT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result[0];
        }
    }

    @Override
    public String toString() {
        return "uSDKComplexDevice{" + getOwnKey() + ", status=" + status + ", attrs=" + attributeMap.size() + "}";
    }
}
