/*
 * Holds the app's custom permission name as a string constant.
 */
package com.galdarix.uhome.starbox;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galdarix.uhome.starbox.permission.JPUSH_MESSAGE";
    }
}
