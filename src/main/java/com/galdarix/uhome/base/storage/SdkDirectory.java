package com.galdarix.uhome.base.storage;

import android.content.Context;

import com.galdarix.uhome.base.api.DeviceType;
import com.galdarix.uhome.base.api.NetworkState;

import java.io.File;

/**
 * Where the SDK keeps its files (device profiles, keys) and what it knows of a device type from
 * its type id.
 */
public final class SdkDirectory {

    public static final String SDK_DIR = "uSDK";

    private SdkDirectory() {
    }

    /** The app's files folder: the root of the SDK's files. */
    public static File getRootDir(Context context) {
        return context.getFilesDir();
    }

    /** The SDK's own folder under the root (created by ProfileService). */
    public static File getSdkDir(Context context) {
        return new File(getRootDir(context), SDK_DIR);
    }

    public static File getDir(Context context) {
        return getSdkDir(context);
    }

    /** Devices of these types carry sub-devices (an AC box with its indoor units, a gateway, a fresh-air machine). */
    public static boolean isComplexDevice(int type, int subType) {
        return type == DeviceType.COMMERCIAL_AIRCONDITION.getValue() || type == DeviceType.GATEWAY.getValue()
                || type == DeviceType.FRESH_AIR.getValue();
    }

    /** The products this SDK knows by type id: category and sub-type. */
    private static final Object[][] KNOWN_TYPES = {
            {"111c1200240008100d8101504018030000000000000000000000000000000000", DeviceType.COMMERCIAL_AIRCONDITION, 2},
            {"01c12002400081034080000000100000", DeviceType.COMMERCIAL_AIRCONDITION, 1},
            {"00000000000000008080000000041410", DeviceType.SPLIT_AIRCONDITION, 0},
            {"111c1200240008100d8101504018000000000000000000000000000000000000", DeviceType.FRESH_AIR, 0},
            {"111c1200240008100d8101504018004500000000000000000000000000000000", DeviceType.FRESH_AIR, 1},
            {"111c120024000810330200118999990000000000000000000000000000000000", DeviceType.AIR_CUBE, 0},
            {"111c120024000810210100118999960000000000000000000000000000000000", DeviceType.AIR_CLEANER, 0},
    };

    /**
     * What a type id tells: the category and sub-type of a known product (UNKNOWN for others),
     * and whether config can bring such a device onto the network (a full type id, 32 or 64 hex
     * digits).
     */
    public static TypeInfo getTypeInfo(String typeId) {
        TypeInfo info = new TypeInfo();
        info.typeId = typeId;
        info.type = DeviceType.UNKNOWN;
        for (Object[] known : KNOWN_TYPES) {
            if (((String) known[0]).equalsIgnoreCase(typeId)) {
                info.type = (DeviceType) known[1];
                info.subType = (Integer) known[2];
            }
        }
        info.networkState = typeId != null && (typeId.length() == 32 || typeId.length() == 64)
                && typeId.matches("[0-9a-fA-F]+") ? NetworkState.CONFIGURABLE : NetworkState.UNKNOWN;
        return info;
    }

    public static final class TypeInfo {
        public String typeId;
        public DeviceType type;
        public int subType;
        public NetworkState networkState;
    }
}
