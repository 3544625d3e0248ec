/*
 * Sets the native log level, runs tryStartService in the background, then hands the resulting
 * ErrorConst to the app callback, or only logs it when there is none.
 */
package com.galdarix.uhome.smart.service;

import android.content.Context;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

class StartServiceTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final boolean debug;
    private final Context context;
    private final String devId;
    private final String typeId;
    private final String cloudType;
    private final int step;
    private final ICallback appCallback;

    StartServiceTask(final SmartDeviceService service, final boolean debug, final Context context, final String devId,
            final String typeId, final String cloudType, final int step, final ICallback appCallback) {
        this.service = service;
        this.debug = debug;
        this.context = context;
        this.devId = devId;
        this.typeId = typeId;
        this.cloudType = cloudType;
        this.step = step;
        this.appCallback = appCallback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        // Set before the start, so the command that StartNativeServerTask builds when notifyMode
        // launches the server passes -l 1 in debug mode and -l 3 otherwise.
        service.logLevel = debug ? 1 : 3;
        return service.tryStartService(context, devId, typeId, cloudType, step);
    }

    @Override
    protected void onPostExecute(ErrorConst errorConst) {
        if (errorConst == ErrorConst.RET_USDK_OK) {
        }
        // The callback gets every result, including ERR_USDK_STARTING and ERR_USDK_INVALID_PARAM
        // from the checks in tryStartService.
        if (null == appCallback) {
            Logger.debug("startService callback is null,so give up this callback.");
        } else {
            appCallback.onCallback(errorConst);
        }
    }
}
