/*
 * Response body for a token request, adding an open id and an access token to the fields inherited
 * from HaierBaseResultBean.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class TokenResultBean extends HaierBaseResultBean {
    public String openId;
    public String accessToken;

    /**
     * Only openId goes into the text, so accessToken never shows in log output; the label reads
     * LoginResultBean rather than this class's name.
     */
    @Override
    public String toString() {
        return "LoginResultBean{" +
                "openId='" + openId + '\'' +
                '}';
    }
}
