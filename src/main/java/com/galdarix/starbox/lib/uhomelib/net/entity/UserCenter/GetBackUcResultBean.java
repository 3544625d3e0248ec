/*
 * Response body for a password recovery call, reporting whether it succeeded.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;

/**
 * 找回密码返回值类
 */
public class GetBackUcResultBean extends HaierBaseResultBean {

    public boolean success;

}
