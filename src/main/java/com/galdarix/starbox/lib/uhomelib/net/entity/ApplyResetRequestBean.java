/*
 * Request body carrying only a login id, which the constructor sets.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class ApplyResetRequestBean {
    public String loginId;

    public ApplyResetRequestBean(String loginId) {
        this.loginId = loginId;
    }
}
