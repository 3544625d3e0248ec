/*
 * Declares one string preference holding bound device ids, kept in its own preference file.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface AppPref {
    String bindedDeviceIds();
}
