package com.galdarix.library.common.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Hands settings to the SDK's services and answers with the error id of the outcome.
 */
public final class ServiceManager {

    private volatile int logLevel = Logger.logLevel;

    private static final class InstanceHolder {
        private static final ServiceManager INSTANCE = new ServiceManager();
    }

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Takes the log level for the services: the id of RET_USDK_OK for a level the log knows
     * (Logger.LEVEL_NONE .. LEVEL_DEBUG), of ERR_USDK_INVALID_PARAM otherwise.
     */
    public int convertToErrorId(int level) {
        if (level < Logger.LEVEL_NONE || level > Logger.LEVEL_DEBUG) {
            Logger.error("unknown log level %d", level);
            return ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId();
        }
        logLevel = level;
        return ErrorConst.RET_USDK_OK.getErrorId();
    }

    public int getLogLevel() {
        return logLevel;
    }
}
