/*
 * Passes the profile service URL through to ProfileService's singleton and returns that service's
 * result code on set; it keeps no state of its own.
 */
package com.galdarix.uhome.base.api;

import com.galdarix.uhome.base.service.ProfileService;

/** The public face of the device profiles: where they are fetched from. */
public class ProfileManager {

    /**
     * The JVM builds the instance when this holder class is first used, i.e. on the first
     * getInstance call, and only once.
     */
    private static class InstanceHolder {
        private static final ProfileManager instance = new ProfileManager();
    }

    public static ProfileManager getInstance() {
        return InstanceHolder.instance;
    }

    private ProfileManager() {
    }

    public ErrorConst setServiceUrl(String url) {
        return ProfileService.getInstance().setProfileUrl(url);
    }

    public String getServiceUrl() {
        return ProfileService.getInstance().getProfileUrl();
    }
}
