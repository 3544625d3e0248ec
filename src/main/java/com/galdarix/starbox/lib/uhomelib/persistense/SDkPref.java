/*
 * Names the persisted settings keys, one per method, and the return type picks the stored kind,
 * String or boolean. SDkPref_ reads and edits these exact names, so a rename here must be matched
 * there.
 */
package com.galdarix.starbox.lib.uhomelib.persistense;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface SDkPref {

    String userGateway();

    String accessToken();
    
    String appToken();
    
    String loginAccessToken();

    String userId();

    String appVersion();

    String localIp();

    String currentUserDevMac();

    String lastUsername();

    String lastPassword();

    String currentVersionCode();

    String currentVersionName();

    String clientId();

    boolean autoLogin();

    boolean msgNotifyOn();

    boolean isCommonLogin();

    String lastBabyBirthdayData();

    boolean isFirstIn();
    
    boolean isExpr();
}
