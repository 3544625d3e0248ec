/*
 * Checks the format of user-entered phone numbers, email addresses and passwords.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.text.TextUtils;

public class UserInputUtils {

    public static boolean isMatchedPhoneNumber(String phoneNumber){
        if (phoneNumber == null)
            return false;
        // Exactly 11 digits, the first being 1.
        return phoneNumber.matches("^[1]\\d{10}$");
    }

    public  static boolean isMatchedEmail(String email){
        if (TextUtils.isEmpty(email))
            return false;
        // Only checks that an "@" is present.
        return email.contains("@");
    }

    public static boolean isMatchedPassWord(String passWord){
        if (passWord == null)
            return false;
        // Six to sixteen letters, digits or underscores.
        return passWord.matches("^[a-zA-Z0-9_]{6,16}$");
    }

}
