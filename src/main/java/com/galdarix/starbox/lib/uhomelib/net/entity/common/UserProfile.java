package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 用户属性信息
 */
public class UserProfile {
}
