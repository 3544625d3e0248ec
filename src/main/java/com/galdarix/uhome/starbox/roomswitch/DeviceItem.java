package com.galdarix.uhome.starbox.roomswitch;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;

/**
 * A device of a room in the room list, with its kind (1 StarBox, 2 home AC, 3 business AC, 4 air
 * cube, 5 purifier; 0 another).
 */
public class DeviceItem {

    final Context context;
    Device device;
    int type;

    public DeviceItem(Context context) {
        this.context = context;
    }
}
