/*
 * Response body for a verification code check with no fields beyond those inherited from
 * HaierBaseResultBean.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class VerifyCodeResultBean extends HaierBaseResultBean {

}
