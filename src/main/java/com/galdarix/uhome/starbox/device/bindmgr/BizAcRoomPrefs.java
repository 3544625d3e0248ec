package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Preferences of the room setup of a device with sub devices: the '#'-separated ids of the sub
 * devices whose room is already set.
 */
public final class BizAcRoomPrefs extends SharedPreferencesHelper {

    public BizAcRoomPrefs(Context context) {
        super(context.getSharedPreferences("BizAcRoomPrefs", Context.MODE_PRIVATE));
    }

    public StringPrefField roomSetDeviceIds() {
        return stringField("roomSetDeviceIds", "");
    }
}
