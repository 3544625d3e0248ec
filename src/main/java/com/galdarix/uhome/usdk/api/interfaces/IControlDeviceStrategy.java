package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.ArrayList;

/**
 * Decides, for one device reachable over several paths (cloud, local, noumenon), which paths to
 * keep connected and which one carries its commands.
 */
public interface IControlDeviceStrategy {
    /** The paths to keep connected, out of the device's paths; current is the path in use. */
    ArrayList<ControlDevice> selectConnectDevices(uSDKDevice device, ArrayList<ControlDevice> paths, ControlDevice current);

    /** The paths that may carry commands, best first; empty when none may. */
    ArrayList<ControlDevice> selectControlDevices(uSDKDevice device, ArrayList<ControlDevice> paths);

    ArrayList<ControlDevice> sortByPriority(uSDKDevice device, ArrayList<ControlDevice> paths);

    void setEnabled(boolean enabled);
}
