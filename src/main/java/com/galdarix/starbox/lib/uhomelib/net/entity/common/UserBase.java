/*
 * Basic user account data in package-private fields; only mobile has a getter.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 用户基本信息
 */
public class UserBase {
    /**
     * 用户ID
     */
    String id;
    /**
     * 登录名
     */
    String loginName;
    /**
     * 用户邮箱
     */
    String email;
    /**
     * 用户手机号码
     */
    String mobile;
    /**
     * 账户类型
     */
    int accType;
    /**
     * 状态
     */
    String status;

    /**
     * Leaves id and status null; no method shown here sets them.
     */
    public UserBase(String loginName, String email, String mobile, int accType) {
        this.loginName = loginName;
        this.email = email;
        this.mobile = mobile;
        this.accType = accType;
    }

    /**
     * Returns the value that was passed to the constructor.
     */
    public String getMobile() {
        return mobile;
    }
}
