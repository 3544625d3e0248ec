/*
 * Gives typed access to the private "SDkPref" SharedPreferences file, with one accessor per key
 * named in SDkPref. Each reader wraps a key and its default in a StringPrefField or
 * BooleanPrefField that reads the stored value when asked, so an absent string key reads as the
 * empty default and an absent flag reads as false. Writes go through edit(), whose SDkPrefEditor_
 * hands out field editors that return the same editor, so several puts chain before one apply()
 * stores them together.
 */
package com.galdarix.starbox.lib.uhomelib.persistense;

import android.content.Context;
import android.content.SharedPreferences;

public final class SDkPref_
        extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {

    /**
     * Android returns the same preferences file for the same name within an app, so every instance
     * built from any of the app's Contexts sees the same stored values; MODE_PRIVATE limits the
     * file to this app.
     */
    public SDkPref_(Context context) {
        super(context.getSharedPreferences("SDkPref", Context.MODE_PRIVATE));
    }

    /**
     * Each call starts a fresh editor over the shared file, and no change is stored until apply()
     * is called on that editor, so an editor dropped without apply() loses its puts.
     */
    public SDkPrefEditor_ edit() {
        return new SDkPrefEditor_(getSharedPreferences());
    }

    /**
     * Key strings in these readers must match the editor keys below character for character;
     * renaming only one side makes writes land under a key that no reader looks up.
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField userGateway() {
        return stringField("userGateway", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField accessToken() {
        return stringField("accessToken", "");
    }
    
    public org.androidannotations.api.sharedpreferences.StringPrefField appToken() {
        return stringField("appToken", "");
    }
    
    public org.androidannotations.api.sharedpreferences.StringPrefField loginAccessToken() {
        return stringField("loginAccessToken", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField userId() {
        return stringField("userId", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField appVersion() {
        return stringField("appVersion", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField localIp() {
        return stringField("localIp", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField currentUserDevMac() {
        return stringField("currentUserDevMac", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField lastUsername() {
        return stringField("lastUsername", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField lastPassword() {
        return stringField("lastPassword", "");
    }

    /**
     * Both version fields are stored as strings, so a caller wanting a number must parse them and
     * handle the empty default that an unset key returns.
     */
    public org.androidannotations.api.sharedpreferences.StringPrefField currentVersionCode() {
        return stringField("currentVersionCode", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField currentVersionName() {
        return stringField("currentVersionName", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField clientId() {
        return stringField("clientId", "");
    }

    /**
     * Boolean keys default to false when absent, so on a fresh install every flag reads as off
     * until something stores true.
     */
    public org.androidannotations.api.sharedpreferences.BooleanPrefField autoLogin() {
        return booleanField("autoLogin", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField msgNotifyOn() {
        return booleanField("msgNotifyOn", false);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField isCommonLogin() {
        return booleanField("isCommonLogin", false);
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField lastBabyBirthdayData() {
        return stringField("lastBabyBirthdayData", "");
    }

    /**
     * Like the other flags this reads false until true is stored, so a fresh install sees false
     * here.
     */
    public org.androidannotations.api.sharedpreferences.BooleanPrefField isFirstIn() {
        return booleanField("isFirstIn", false);
    }
    
    public org.androidannotations.api.sharedpreferences.BooleanPrefField isExpr() {
        return booleanField("isExpr", false);
    }

    /**
     * Parameterised on itself so each field editor's put returns SDkPrefEditor_ and calls chain,
     * for example edit().userId().put(id).autoLogin().put(true).apply(). Its field methods take
     * only a key, with no default, because they write and never read.
     */
    public static final class SDkPrefEditor_
            extends org.androidannotations.api.sharedpreferences.EditorHelper<SDkPrefEditor_> {

        /**
         * Package-private, so code outside this package gets an editor only through
         * SDkPref_.edit().
         */
        SDkPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> userGateway() {
            return stringField("userGateway");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> accessToken() {
            return stringField("accessToken");
        }
        
        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> appToken() {
            return stringField("appToken");
        }
        
        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> loginAccessToken() {
            return stringField("loginAccessToken");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> userId() {
            return stringField("userId");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> appVersion() {
            return stringField("appVersion");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> localIp() {
            return stringField("localIp");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> currentUserDevMac() {
            return stringField("currentUserDevMac");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> lastUsername() {
            return stringField("lastUsername");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> lastPassword() {
            return stringField("lastPassword");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> currentVersionCode() {
            return stringField("currentVersionCode");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> currentVersionName() {
            return stringField("currentVersionName");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> clientId() {
            return stringField("clientId");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<SDkPrefEditor_> autoLogin() {
            return booleanField("autoLogin");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<SDkPrefEditor_> msgNotifyOn() {
            return booleanField("msgNotifyOn");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<SDkPrefEditor_> isCommonLogin() {
            return booleanField("isCommonLogin");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<SDkPrefEditor_> lastBabyBirthdayData() {
            return stringField("lastBabyBirthdayData");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<SDkPrefEditor_> isFirstIn() {
            return booleanField("isFirstIn");
        }
        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<SDkPrefEditor_> isExpr() {
            return booleanField("isExpr");
        }
    }
}
