/*
 * Bridges SDK requests to the native SmartLink library through a single ConfigNative instance. At
 * construction it hands the shared PackageReceiver to the native layer; sendRequest, the
 * NativeSender entry point, turns a SmartLinkConfigReq into a native start and a
 * SmartLinkConfigStopReq into a native stop. Native int codes are returned unchanged, and start
 * and stop log their arguments and results with the password masked. Null or unknown requests
 * become a ConfigException whose code is returned instead.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.config.json.req.SmartLinkConfigReq;
import com.galdarix.uhome.config.json.req.SmartLinkConfigStopReq;

/**
 * 调用native层进行SmartLink配置
 */
public class SmartLinkNativeService implements NativeSender
{

    /**
     * Returns the shared instance; creating it also registers the package receiver with the native
     * layer.
     */
    public static SmartLinkNativeService getInstance()
    {
        return InstanceHolder.instance;
    }

    //使用InstanceHolder方式创建单例
    private static class InstanceHolder
    {
        private static SmartLinkNativeService instance = new SmartLinkNativeService();
    }

    /**
     * 用于调用so包的Java类
     */
    private ConfigNative nativeConfig = new ConfigNative();

    private SmartLinkNativeService()
    {
        //设置SDK层数据接收器的句柄给JNI层
        nativeConfig.setUserPackageReceive(PackageReceiver.getInstance());
    }

    public int startConfig(int sn, String ssid, String apPassword, String devId, String typeId, String extendInfor,
            int security, int timeout)
    {
        // 日志中不输出密码
        Logger.debug("SmartLinkNativeService startConfig(%d,%s,%s,%s,%s,%s,%d,%d)." , sn , ssid , "******" , devId , typeId , extendInfor , security , timeout);

        // Blocks on the native call and returns its code as is; the real password is passed to
        // native, and only the log lines mask it.
        int result = nativeConfig.startConfig(sn, ssid, apPassword, devId, typeId, extendInfor, security, timeout);
        Logger.debug("SmartLinkNativeService startConfig(%d,%s,%s,%s,%s,%s,%d,%d) ret %d", sn, ssid, "******", devId, typeId, extendInfor, security, timeout, result);

        return result;
    }

    public int stopConfig()
    {
        Logger.debug("SmartLinkNativeService stopConfig().");
        int result = nativeConfig.stopConfig();
        Logger.debug("SmartLinkNativeService stopConfig() ret %d", result);

        return result;
    }

    @Override
    public int sendRequest(BasicReq request)
    {
        // Starts at 0, which is also what any unexpected exception yields; a ConfigException
        // yields its own code, 2 for null or unknown requests.
        int result = 0;
        try
        {
            ConfigException exception;

            if (request == null)
            {
                //抛出报文为空的异常
                exception = new ConfigException(2, "null request type");
                throw exception;
            }

            if (request instanceof SmartLinkConfigReq)
            {
                //处理配置请求
                SmartLinkConfigReq configReq = (SmartLinkConfigReq) request;

                // Forwards the request's serial number, security flag and already reduced timeout,
                // with an empty extended-info string.
                result = startConfig(configReq.getSn(), configReq.getApSsid(), configReq.getApPassword(), configReq
                        .getDevId(), configReq.getTypeId(), "", configReq.getSecurity(), configReq.getTimeout());

            }
            else if (request instanceof SmartLinkConfigStopReq)
            {
                //处理配置停止请求
                // The stop request carries nothing that is used; it only triggers the native stop.
                result = stopConfig();
            }
            else
            {
                //未知报文，抛出异常
                exception = new ConfigException(2, "wrong request type");
                throw exception;
            }
        }
        catch (ConfigException e)
        {
            // The exception logs itself and its code becomes the return value instead of
            // propagating.
            e.logError();

            result = e.getErrorCode();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }


}
