/*
 * Launches the native server as a separate process and sets the service's sdkState from whether
 * the launch could be started. doInBackground checks the saved config, picks the binary that fits
 * the device, copies it from assets if it is missing, makes it executable and runs it with the
 * config as arguments. onPostExecute turns the boolean into STATE_STARTED or STATE_UNSTART.
 * ServiceEventListener.notifyMode starts it through startNativeServer.
 */
package com.galdarix.uhome.smart.service;

import android.os.Build;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.smart.facade.SdkState;

import java.io.File;
import java.util.Locale;

class StartNativeServerTask extends AsyncTask2<Void, Void, Boolean> {
    private final SmartDeviceService service;

    StartNativeServerTask(final SmartDeviceService service) {
        this.service = service;
    }

    @Override
    protected Boolean doInBackground(final Void... args) {
        // --- 检测启动环节 ----
        boolean retVal = true;
        // Applies the same 1 to 16 uppercase letters or digits rule as tryStartService. After
        // StopServiceTask clears smartConfig this check fails and the SDK goes to STATE_UNSTART.
        if ((null == this.service.smartConfig) || (null == service.smartConfig.devId)
                || (!service.smartConfig.devId.matches("[A-Z0-9]{1,16}"))) {
            Logger.info("startNativeServer check error, mSmartConfig is %s", service.smartConfig);
            retVal = false;
        } else {

            // 输入合法性校验
            String devId = service.normalizeDevId(service.smartConfig.devId);
            if (null == devId) {
                Logger.info("startNativeServer check error, devId<%s> is invalid", service.smartConfig.devId);
                retVal = false;
            } else {
                // 用户目录下的ugw_server
                String appDirStr = String.format("%s/%s", service.context.getFilesDir().getAbsolutePath(),
                        "com.galdarix.uhome.smart");
                // The binary lives in the com.galdarix.uhome.smart folder under the app's files
                // directory, under the same name it has in assets.
                File dirFile = new File(appDirStr);

                // 设置文件名称
                StringBuilder serverFilenameBuilder = new StringBuilder();
                serverFilenameBuilder.append("uGW_server");
                // API 21 and later add _L, and a 64 from getCpuBit adds _x64, giving
                // uGW_server_L_x64 on a 64-bit device. Older releases use plain uGW_server and do
                // not ask for the CPU width.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    serverFilenameBuilder.append("_L");
                    Logger.info("startNativeServer getCpuBit");
                    int cpuBit = service.nativeBridge.getCpuBit();
                    Logger.info("startNativeServer getCpuBit ret %d", cpuBit);
                    if (cpuBit == 64) {
                        serverFilenameBuilder.append("_x64");
                    }
                }

                String serverName = serverFilenameBuilder.toString();
                File ugwServerFile = new File(dirFile, serverName);

                // 不存在则从assets复制到用户目录下
                if (!ugwServerFile.exists()) {
                    // The file is copied only when absent, so an existing file of the same name is
                    // reused as it is.
                    service.copyAssetFile(serverName, ugwServerFile);
                }

                if (!ugwServerFile.canExecute()) {
                    boolean correctPermission = ugwServerFile.setExecutable(true); // 变成可执行文件
                    Logger.info("startNativeServer change ugw server executable %s", correctPermission);
                }

                // -P is the binary's own folder with a trailing slash. -l is the log level
                // StartServiceTask chose: 1 for debug, 3 otherwise.
                String command = String.format(Locale.ROOT, "%s -D %s -T %s -S %s -A %s -P %s/ -l %d",
                        ugwServerFile.getAbsoluteFile(), devId, service.smartConfig.typeId,
                        service.smartConfig.serverType, service.smartConfig.authKey, ugwServerFile.getParent(),
                        service.logLevel);
                // try start ugw_server
                retVal = service.execCommand(command);
                Logger.info("startNativeServer start ugw server %s", retVal);
            }
        }

        return retVal;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            service.setSdkState(SdkState.STATE_STARTED);
        } else {
            service.setSdkState(SdkState.STATE_UNSTART);
        }
    }
}
