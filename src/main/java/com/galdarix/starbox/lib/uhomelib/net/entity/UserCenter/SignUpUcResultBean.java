/*
 * Response body for a user center sign-up, reporting whether it succeeded.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;

/**
 * 注册UC返回结果
 */

public class SignUpUcResultBean extends HaierBaseResultBean {

    public boolean success;

}
