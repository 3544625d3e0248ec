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

    /** Devices of these types carry sub-devices (an AC box with its indoor units, a gateway). */
    public static boolean isComplexDevice(int type, int subType) {
        return type == DeviceType.COMMERCIAL_AIRCONDITION.getValue() || type == DeviceType.GATEWAY.getValue();
    }

    /**
     * What a type id tells: a full type id (32 or 64 hex digits) names a device that config can
     * bring onto the network; anything else is unknown.
     */
    public static TypeInfo getTypeInfo(String typeId) {
        TypeInfo info = new TypeInfo();
        info.typeId = typeId;
        info.networkState = typeId != null && (typeId.length() == 32 || typeId.length() == 64)
                && typeId.matches("[0-9a-fA-F]+") ? NetworkState.CONFIGURABLE : NetworkState.UNKNOWN;
        return info;
    }

    public static final class TypeInfo {
        public String typeId;
        public NetworkState networkState;
    }
}
