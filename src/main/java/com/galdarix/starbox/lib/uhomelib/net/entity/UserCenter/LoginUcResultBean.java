/*
 * Response body for a user center login, holding the access and refresh tokens, their lifetime,
 * scope and type, and an error description.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;

/**
 * 登陆返回值类
 */
public class LoginUcResultBean extends HaierBaseResultBean {

    public String access_token;
    public int expires_in;
    public String scope;
    public String token_type;
    public String refresh_token;
    public String error_description;

    /**
     * The error field printed here is inherited from HaierBaseResultBean; error_description is not
     * included.
     */
    @Override
    public String toString() {
        return "LoginUcResultBean{" +
                "access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", scope='" + scope + '\'' +
                ", token_type='" + token_type + '\'' +
                ", refresh_token='" + refresh_token + '\'' +

                ", error='" + error + '\'' +
                '}';
    }
}
