package com.galdarix.uhome.starbox.http;

import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;

import java.net.URI;

/**
 * Addresses of the cloud services that the hand-written HTTP executers call. The four base
 * addresses are set by the app (changeServer) and moved onto the server setting (manifest meta-data
 * SERVER_URL) keeping their paths; every other address is built on them.
 */
public class ServerConfig {

    public static String APP_ID;
    public static String APP_KEY;
    public static final String APP_NAME = "starbox";
    public static final String IS_FIRST = "isFirst";

    /** Common app API (…/commonapp). */
    public static String SERVER_ADDRESS;
    /** User login/logout/register service. */
    public static String LOGIN_SERVER_ADDRESS;
    /** Product management service (app versions). */
    public static String PMS_SERVER_ADDRESS;
    /** StarBox business API (…/starac). */
    public static String ApiContext;

    public static String SERVER_LOGIN;
    public static String SERVER_LOGOUT;
    public static String SERVER_REGISTER;
    /** %1$s user id, %2$s sequence id */
    public static String SERVER_GET_USER_DEVICE;
    /** %s user id */
    public static String SERVER_BIND_DEVICE;
    /** %1$s user id, %2$s device ids */
    public static String SERVER_UN_BIND_DEVICE;
    /** %s device id */
    public static String SERVER_MODIFY_DEVICE;
    /** %1$s user id, %2$s device id */
    public static String SERVER_MODIFY_INFO;
    /** %s app id */
    public static String FEEDBACK_SERVER_ADDRESS;
    /** %1$s app id, %2$s user id, %3$s feedback id */
    public static String QUERY_FEEDBACK_SERVER_ADDRESS;
    /** %1$s app id, %2$s user id, %3$s sequence id, %4$s page index, %5$s page size */
    public static String QUERY_FEEDBACKINFO_SERVER_ADDRESS;
    /** %s app id */
    public static String USER_GATWAY_ADDRESS;
    /** %1$s longitude, %2$s latitude */
    public static String LOCATION_SERVER_ADDRESS;
    /** %1$s app id, %2$s sequence id */
    public static String SERVER_UPGRADE_ADDRESS;
    /** %s device id */
    public static String BUSSINESS_QUERY;
    /** %s device id */
    public static String BUSSINESS_CONTROL;

    /**
     * Moves the base addresses onto the server setting and rebuilds every address from them.
     */
    public static void changeServer() {
        String server = ServerSetting.get();
        SERVER_ADDRESS = onServer(server, SERVER_ADDRESS, "/commonapp");
        LOGIN_SERVER_ADDRESS = onServer(server, LOGIN_SERVER_ADDRESS, "");
        PMS_SERVER_ADDRESS = onServer(server, PMS_SERVER_ADDRESS, "");
        ApiContext = onServer(server, ApiContext, "/starac");

        SERVER_LOGIN = LOGIN_SERVER_ADDRESS + "/users/login";
        SERVER_LOGOUT = LOGIN_SERVER_ADDRESS + "/users/logout";
        SERVER_REGISTER = LOGIN_SERVER_ADDRESS + "/users/register";
        SERVER_GET_USER_DEVICE = SERVER_ADDRESS + "/users/%1$s/devices?sequenceId=%2$s";
        SERVER_BIND_DEVICE = SERVER_ADDRESS + "/users/%s/devices";
        SERVER_UN_BIND_DEVICE = SERVER_ADDRESS + "/users/%1$s/devices/%2$s";
        SERVER_MODIFY_DEVICE = SERVER_ADDRESS + "/devices/%s";
        SERVER_MODIFY_INFO = SERVER_ADDRESS + "/users/%1$s/devices/%2$s/name";
        FEEDBACK_SERVER_ADDRESS = SERVER_ADDRESS + "/apps/%s/feedbacks";
        QUERY_FEEDBACK_SERVER_ADDRESS = SERVER_ADDRESS + "/apps/%1$s/feedbacks/%2$s/%3$s";
        QUERY_FEEDBACKINFO_SERVER_ADDRESS = SERVER_ADDRESS
                + "/apps/%1$s/feedbacks/%2$s/info?sequenceId=%3$s&pageIndex=%4$s&pageSize=%5$s";
        USER_GATWAY_ADDRESS = SERVER_ADDRESS + "/apps/%s/gateway";
        LOCATION_SERVER_ADDRESS = SERVER_ADDRESS + "/location?longitude=%1$s&latitude=%2$s";
        SERVER_UPGRADE_ADDRESS = PMS_SERVER_ADDRESS + "/commonapp/appVersion/%1$s/latest?sequenceId=%2$s";
        BUSSINESS_QUERY = ApiContext + "/devices/%s/attrs";
        BUSSINESS_CONTROL = ApiContext + "/devices/%s/op";
    }

    /**
     * The address's path on the server setting (the given default path when none was set).
     */
    static String onServer(String server, String address, String defaultPath) {
        if (address == null) {
            return server + defaultPath;
        }
        String path = URI.create(address).getRawPath();
        return server + (path == null ? "" : path);
    }
}
