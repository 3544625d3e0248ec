package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.e.e;
import org.androidannotations.api.e.n;
import org.androidannotations.api.e.o;
import org.androidannotations.api.e.p;

public final class AppPref_
    extends n
{


    public AppPref_(Context context) {
        // Every instance opens the same private file "AppPref", so all of them see the same stored
        // values.
        super(context.getSharedPreferences("AppPref", Context.MODE_PRIVATE));
    }

    public AppPref_.AppPrefEditor_ edit() {
        return new AppPref_.AppPrefEditor_(getSharedPreferences());
    }

    public p bindedDeviceIds() {
        // Reads as an empty string when the key has never been written.
        return stringField("bindedDeviceIds", "");
    }

    public static final class AppPrefEditor_
        extends e<AppPref_.AppPrefEditor_>
    {


        AppPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        /**
         * Writes under the same key the getter above reads.
         */
        public o<AppPref_.AppPrefEditor_> bindedDeviceIds() {
            return stringField("bindedDeviceIds");
        }

    }

}
