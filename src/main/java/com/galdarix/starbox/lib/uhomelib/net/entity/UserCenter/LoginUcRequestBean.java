/*
 * Request body for a password-grant login, with fixed client and grant settings and the user's
 * credentials.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

/**
 * 登陆请求类
 */
public class LoginUcRequestBean {
    /**
     * These four fields start with fixed values and are sent unchanged with every request, because
     * the constructor does not set them.
     */
    public String client_id = "YOUR_CLIENT_ID";
    public String client_secret = "YOUR_CLIENT_SECRET";
    public String grant_type = "password";
    public String connection = "basic_password";
    public String username;
    public String password;

    /**
     * Sets only the credentials; userName goes into username and pwd into password.
     */
    public LoginUcRequestBean(String userName, String pwd) {

        password = pwd;
        username = userName;

    }
}
