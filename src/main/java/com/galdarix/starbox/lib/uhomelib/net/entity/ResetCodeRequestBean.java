/*
 * Request body holding a login id, a new password and uvc, all set by the sole constructor.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class ResetCodeRequestBean {

    public ResetCodeRequestBean(String loginId,String newPwd,String uvc) {
        this.loginId = loginId;
        this.newPwd = newPwd;
        this.uvc  = uvc;
    }
    public String loginId;
    public String newPwd;
    public String uvc;
}
