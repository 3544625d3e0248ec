package com.galdarix.starbox.lib.uhomelib.net.entity;

/*
注册用户
请求参数：
password	密码	String	是
mobile	手机号	String	是
uvc	验证码	String	是
 */
public class RegisterRequestBean {

    /**
     * Arguments are mobile, password, uvc, but the fields are assigned in a different order.
     * toString prints all three.
     */
    public RegisterRequestBean(String mobile,String password,String uvc) {
        this.password = password;
        this.mobile  = mobile;
        this.uvc = uvc;
    }
    public String password;
    public String mobile;
    public String uvc;

    @Override
    public String toString() {
        return "RegisterRequestBean{" +
                "mobile='" + mobile + '\'' +
                ", uvc='" + uvc + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
