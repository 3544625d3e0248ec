package com.galdarix.uhome.base.api;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the maker's native profile library, which keeps the device profiles (what each
 * device type's attributes are) in a folder of the app and updates them from a profile server.
 * Here the profiles are the device stand-in's own, so init only checks and prepares the folder
 * named in the parameters ("profile_path=...&profile_url=...").
 */
public class ProfileNative {

    private static final ProfileNative INSTANCE = new ProfileNative();

    private String profilePath;

    public static ProfileNative getInstance() {
        return INSTANCE;
    }

    public String getProfileUrl() {
        return "http://localhost:" + Integer.getInteger("standin.cloud.port", 18080) + "/profiles/";
    }

    /** 0 when the profile folder exists or was made, -1 for bad parameters or an unusable folder. */
    public synchronized int init(Context context, String params) {
        if (context == null || params == null) {
            return -1;
        }
        // the parameters come as "k=v&k=v" or as a JSON object
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("profile_path[\"']?\\s*[=:]\\s*[\"']?([^&\"',}]+)").matcher(params);
        String path = m.find() ? m.group(1).trim().replace("\\/", "/") : null;
        if (path == null || path.isEmpty()) {
            return -1;
        }
        File dir = new File(path);
        if (!dir.isAbsolute()) {
            return -1;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        profilePath = path;
        return 0;
    }

    public synchronized String getProfilePath() {
        return profilePath;
    }
}
