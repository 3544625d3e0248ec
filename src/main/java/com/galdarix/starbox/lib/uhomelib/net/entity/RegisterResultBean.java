/*
 * Registration result that adds only an openId to the base fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

/*
注册用户
 */
public class RegisterResultBean extends HaierBaseResultBean {
    public String openId;

}
