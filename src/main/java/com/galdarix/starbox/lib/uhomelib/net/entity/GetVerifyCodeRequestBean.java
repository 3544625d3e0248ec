/*
 * Request body carrying one mobile number, which the only constructor sets.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class GetVerifyCodeRequestBean {
    public GetVerifyCodeRequestBean(String mobile) {
        this.mobile = mobile;
    }

    public String mobile;
}
