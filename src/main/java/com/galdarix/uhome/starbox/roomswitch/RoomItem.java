package com.galdarix.uhome.starbox.roomswitch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One room of the room list: its id (which is also its name) and its devices.
 */
public class RoomItem {

    final Context context;
    String roomId;
    final List<DeviceItem> devices = new ArrayList<DeviceItem>();

    public RoomItem(Context context) {
        this.context = context;
    }
}
