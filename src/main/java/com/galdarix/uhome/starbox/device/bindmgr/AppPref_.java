/*
 * Gives typed access to the private preference file named "AppPref", which holds one string key,
 * bindedDeviceIds. Reads go through bindedDeviceIds(), which yields an empty string when the key
 * is absent. Writes go through edit(), whose editor exposes the same key and returns itself, so
 * calls can be chained before the changes are applied.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class AppPref_
    extends SharedPreferencesHelper
{


    public AppPref_(Context context) {
        super(context.getSharedPreferences("AppPref", Context.MODE_PRIVATE));
    }

    public AppPref_.AppPrefEditor_ edit() {
        return new AppPref_.AppPrefEditor_(getSharedPreferences());
    }

    public StringPrefField bindedDeviceIds() {
        return stringField("bindedDeviceIds", "");
    }

    public static final class AppPrefEditor_
        extends EditorHelper<AppPref_.AppPrefEditor_>
    {


        AppPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<AppPref_.AppPrefEditor_> bindedDeviceIds() {
            return stringField("bindedDeviceIds");
        }

    }

}
