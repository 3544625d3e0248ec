package com.galdarix.starbox.lib.uhomelib.net.entity;

/*
获取验证码
 */
public class GetVerifyCodeResultBean extends HaierBaseResultBean {
}
