package com.galdarix.uhome.base.service;

import com.galdarix.library.common.log.Logger;

/**
 * The device profiles the SDK has loaded and what they say of a product (type id): how it names
 * its attributes. Protocol type 1 is standard names, 0 six-digit ids (the attribute codes that
 * this household's devices use).
 */
class ProfileCache {

    private volatile int version;
    private volatile long time;

    private static class InstanceHolder {
        private static final ProfileCache instance = new ProfileCache();
    }

    static ProfileCache getInstance() {
        return InstanceHolder.instance;
    }

    private ProfileCache() {
    }

    /** Marks the profiles of url as loaded; returns 0 (loaded). */
    int load(String url) {
        version++;
        time = System.currentTimeMillis();
        Logger.debug("profiles of %s loaded, version %d", url, version);
        return 0;
    }

    int getProtocolType(String typeId) {
        return 0;
    }

    int getVersion() {
        return version;
    }

    long getTime() {
        return time;
    }
}
