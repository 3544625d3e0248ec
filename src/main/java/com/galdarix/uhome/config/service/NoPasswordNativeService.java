/*
 * Singleton NativeSender that hands NoPasswordRxAckReq requests to ConfigNative's startRxAck and
 * exposes stopRxAck for stopping. Its constructor links the native object to the shared
 * PackageReceiver. Each native call is logged with its arguments and return code.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;

public class NoPasswordNativeService implements NativeSender {

    private ConfigNative nativeConfig;

    private NoPasswordNativeService() {
        nativeConfig = new ConfigNative();
        // Passes the PackageReceiver singleton to the native object before any ack can start.
        nativeConfig.setUserPackageReceive(PackageReceiver.getInstance());
    }

    public static NoPasswordNativeService getInstance() {
        return InstanceHolder.instance;
    }

    public int startRxAck(int sn, final String devId, final String typeId, int timeout) {
        Logger.debug("NoPasswordNativeService startRxAck(%d,%s,%s,%d).", sn, devId, typeId, timeout);
        int ret = nativeConfig.startRxAck(sn, devId, typeId, timeout);
        Logger.debug("NoPasswordNativeService startRxAck(%d,%s,%s,%d) ret %d", sn, devId, typeId, timeout,
                ret);
        return ret;
    }

    public int stopRxAck() {
        Logger.debug("NoPasswordNativeService stopRxAck().");
        int ret = nativeConfig.stopRxAck();
        Logger.debug("NoPasswordNativeService stopRxAck() ret %d", ret);
        return ret;
    }

    @Override
    public int sendRequest(BasicReq request) {
        int result = 0;
        try {
            if (request == null) {
                throw new ConfigException(2, "null request type");
            }

            if (!(request instanceof NoPasswordRxAckReq)) {
                throw new ConfigException(2, "wrong request type");
            }

            NoPasswordRxAckReq sendRequest = (NoPasswordRxAckReq) request;
            // Unpacks the request's serial number, devId, typeId and timeout; the timeout is the
            // value NoPasswordConfigService set two seconds below RequestSender's wait.
            result = startRxAck(sendRequest.getSn(), sendRequest.getDevId(),
                    sendRequest.getTypeId(), sendRequest.getTimeout());
        } catch (ConfigException ce) {
            ce.printLog();
            result = ce.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    private static class InstanceHolder {
        private static NoPasswordNativeService instance = new NoPasswordNativeService();
    }
}
