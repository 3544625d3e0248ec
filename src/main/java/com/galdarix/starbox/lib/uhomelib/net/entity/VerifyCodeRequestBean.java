/*
 * Request body for checking or querying an SMS verification code; the constructor fills all five
 * fields at once.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class VerifyCodeRequestBean {

    /**
     * 手机号
     */
    public String loginName;
    /**
     * 1：注册 2：重置  3. 非密码登陆。
     */
    public int validateType;
    /**
     * 1：查询，2：验证
     */
    public int validateScene;
    /**
     * 校验码 除注册外，其它类型需填，非注册请填这个，从找回密码获取验证码资源返回的值中去取这个字段
     */
    public String transactionId;
    /**
     * 1:统吉账号 2：海尔账号
     */
    public int accType;

    /**
     * Arguments are stored as given, in declaration order, with no range check on the int codes.
     */
    public VerifyCodeRequestBean(String loginName, int validateType, int validateScene,
            String transactionId, int accType) {
        this.loginName = loginName;
        this.validateType = validateType;
        this.validateScene = validateScene;
        this.transactionId = transactionId;
        this.accType = accType;
    }
}
