package com.galdarix.uhome.usdk.api.interfaces;

/** A device object was destroyed (it left every network). */
public interface IDeviceDelListener {
    void onDeviceDelete(String deviceId);
}
