/*
 * Pairs a UserBase with a UserProfile, both set only in the constructor; only the base part has a
 * getter.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 用户信息
 */
public class User {

    /*
    * 用户基本信息
    * */
    UserBase userBase;
    /*
    * 用户属性信息
    * */
    UserProfile userProfile;

    public User(UserBase userBase, UserProfile userProfile) {
        this.userBase = userBase;
        this.userProfile = userProfile;
    }

    /**
     * Returns the stored reference, which is null if null was passed in.
     */
    public UserBase getUserBase() {
        return userBase;
    }
}
