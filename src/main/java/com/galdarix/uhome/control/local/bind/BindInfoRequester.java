package com.galdarix.uhome.control.local.bind;

import com.galdarix.uhome.base.api.DeviceProtocol;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.local.service.LocalControlService;

/**
 * Asks a device on the LAN for its bind info (what the cloud needs to bind it to the user).
 */
public final class BindInfoRequester {

    /** The port the devices listen on when search reported none. */
    public static final int DEFAULT_PORT = 56800;

    private BindInfoRequester() {
    }

    /**
     * @param readyToBind whether the device is known to be in its bind window (it was found by
     *                    search just after config)
     */
    public static void getDeviceBindInfo(String authToken, String deviceId, String ip,
            final IGetDeviceBindInfoCallback callback, boolean readyToBind) {
        LocalControlService service = LocalControlService.checkAppKeys();
        ControlDevice device = service.getDevice(deviceId);
        int port = DEFAULT_PORT;
        int security = 0;
        DeviceProtocol protocol = DeviceProtocol.DEV_PROT_EPP;
        if (device instanceof LocalDevice) {
            LocalDevice local = (LocalDevice) device;
            port = local.getPort() > 0 ? local.getPort() : DEFAULT_PORT;
            security = Math.max(local.getSecurityVersion(), 0);
            readyToBind = readyToBind || local.isReadyToBind();
        }
        service.connectGateway(deviceId, ip, port, authToken, security, protocol, readyToBind, new BindInfoCallback() {
            @Override
            public void onBindInfo(ErrorConst result, String info) {
                if (callback != null) {
                    callback.getDeviceBindInfo(info, result);
                }
            }
        }, null);
    }
}
