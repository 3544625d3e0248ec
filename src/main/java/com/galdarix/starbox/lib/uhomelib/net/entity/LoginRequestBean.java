/*
 * Login request body whose five fields are package-private and set only by the constructor, so
 * they cannot be read or changed outside this package.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class LoginRequestBean {
    String loginId;
    String password;
    String sequenceId;
    int loginType;
    int accType;

    public LoginRequestBean(String loginId, String password, String sequenceId, int loginType, int accType) {
        this.loginId = loginId;
        this.password = password;
        this.sequenceId = sequenceId;
        this.loginType = loginType;
        this.accType = accType;
    }
}
