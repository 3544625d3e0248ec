package com.galdarix.starbox.lib.uhomelib.net.entity;

public class LoginByUacRequestBean {


    /**
     * Arguments go in the order mobile, then uvc; the fields are package-private.
     */
    public LoginByUacRequestBean(String mobile,String uvc) {
        this.mobile = mobile;
        this.uvc = uvc;
    }
    /**
     * 请求参数：
     * mobile	手机号	String	是
     * uvc	验证码	String	是
     */
    String mobile;
    String uvc;

}
