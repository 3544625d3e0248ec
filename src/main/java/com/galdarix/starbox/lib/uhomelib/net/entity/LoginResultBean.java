/*
 * Result bean that adds openId and userId. Its toString prints only openId, so userId never
 * appears in its output.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class LoginResultBean extends HaierBaseResultBean {
    public String openId;
    /**
     * 用户Id
     */
    public String userId;

    @Override
    public String toString() {
        return "LoginResultBean{" +
                "openId='" + openId + '\'' +
                '}';
    }
}
