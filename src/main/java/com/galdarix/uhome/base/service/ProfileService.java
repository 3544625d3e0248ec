/*
 * Singleton front for the hardware profile. loadProfile makes sure the SDK directory exists and
 * holds copies of the bundled asset files, then has ProfileCache load from the given URL. The
 * getters read version, time and protocol type from that cache. The service also holds the
 * configurable profile server URL, which setProfileUrl changes only after checking its length and
 * form.
 */
package com.galdarix.uhome.base.service;

import android.content.Context;
import android.content.res.AssetManager;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.FileUtils;
import com.galdarix.library.common.util.IoUtils;
import com.galdarix.uhome.base.api.AppProtocolType;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.storage.SdkDirectory;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileService {

    private static class InstanceHolder {
        private static ProfileService instance = new ProfileService();
    }

    public static ProfileService getInstance() {
        return InstanceHolder.instance;
    }

    private String profileUrl = "https://config.example:9113/hardwareconfig/config/getDownUrlByFormat";
    private ProfileCache profileCache;

    private ProfileService() {
        profileCache = ProfileCache.getInstance();
    }

    /**
     * Returns the status code from ProfileCache.load. A failure to create the directory or copy
     * assets is only logged and does not change that code.
     */
    public int loadProfile(Context context, String url) {
        // 1. create directory for SDKFiles
        prepareSdkDir(context);
        // 2. initialize cache
        return profileCache.load(url);
    }

    public int getProfileVersion() {
        return profileCache.getVersion();
    }

    /**
     * Maps the cached protocol type number for appId: 1 gives APP_PROT_STD, and any other value
     * gives APP_PROT_SIXID.
     */
    public AppProtocolType getAppProtocolType(String appId) {
        AppProtocolType appProtType = AppProtocolType.APP_PROT_SIXID;
        Logger.debug("ProfileService getAppProtType(%s)", appId);
        int srcProtTyp = profileCache.getProtocolType(appId);
        Logger.debug("ProfileService getAppProtType(%s) ret %d.", appId, srcProtTyp);
        if (srcProtTyp == 1) {
            appProtType = AppProtocolType.APP_PROT_STD;
        } else {
            appProtType = AppProtocolType.APP_PROT_SIXID;
        }
        return appProtType;
    }

    public long getProfileTime() {
        return profileCache.getTime();
    }


    /**
     * create sdk directory
     */
    private void prepareSdkDir(Context context) {
        File sdkDir = SdkDirectory.getSdkDir(context);
        if (!sdkDir.exists()) {
            // If the directory cannot be created, the asset copy is skipped, since there is
            // nowhere to write.
            if (!sdkDir.mkdirs()) {
                Logger.error("create SDK file dir failed");
                return;
            }
        }
        copyAssetFiles(context);
    }

    /**
     * Copies each file under the assets folder "com.galdarix.uhome.usdk" into the SDK directory,
     * skipping names already present there.
     */
    private void copyAssetFiles(Context context) {
        AssetManager mgr = context.getAssets();
        String[] filenames;
        InputStream in = null;
        try {
            // get all files under assets/<package-path>dir
            filenames = mgr.list("com.galdarix.uhome.usdk");
            for (String filename : filenames) {
                Logger.debug("begin to copy file:%s", filename);
                File destDir = SdkDirectory.getSdkDir(context);
                File destFile = new File(destDir, filename);
                // An existing copy is kept as it is and never overwritten by the bundled asset.
                if (destFile.exists()) {
                    Logger.debug("copy file:%s done, file already exists", filename);
                    continue;
                }
                in = mgr.open(String.format("%s/%s", "com.galdarix.uhome.usdk", filename));
                FileUtils.copyToFile(in, destFile);
                Logger.debug("copy file:%s done.", destFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }


    /**
     * set url for profile service.
     *
     * @param url target url
     */
    public ErrorConst setProfileUrl(String url) {
        ErrorConst ret = ErrorConst.RET_USDK_OK;

        // Accepts 1 to 64 characters that also pass isValidUrl; on rejection the previous URL
        // stays. For example, a 70-character https URL returns ERR_USDK_INVALID_PARAM.
        if (null == url || url.length() <= 0 || url.length() > 64 || !isValidUrl(url)) {
            ret = ErrorConst.ERR_USDK_INVALID_PARAM;
        } else {
            Logger.debug("setProfileServiceUrl url: <%s>", url);
            profileUrl = url;
        }

        return ret;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    private boolean isValidUrl(String url) {
        // The whole string must match: http or https, then "://", then at least one word character
        // or dot, an optional slash, then only non-space characters. Whitespace anywhere fails the
        // match.
        final String regex = "(http|https):\\/\\/([\\w.]+\\/?)\\S*";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(url);
        return match.matches();
    }


}
