/*
 * Supplies DeviceSearchFilter implementations that accept or reject a uSDKDevice by its MAC:
 * either one exact MAC, or membership in a set.
 */
package com.galdarix.uhome.starbox.sdk.device;

import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.HashSet;
import java.util.Set;

public class DeviceSearchFilterHelper {
    public static class SpecialMacFilter implements DeviceSearchFilter {
        private String mSpecialMac;

        public SpecialMacFilter(String specialMac) {
            mSpecialMac = specialMac;
        }

        @Override
        public boolean accept(uSDKDevice dev) {
            // Calls equals on the stored MAC, so a device reporting a null MAC is rejected.
            return mSpecialMac.equals(dev.getDeviceMac());
        }

    }

    public static class RemoteMatchFilter implements DeviceSearchFilter {
        private Set<String> macSet = new HashSet<String>();
        private boolean isReverse;

        @Override
        public boolean accept(uSDKDevice dev) {
            boolean isInSet = macSet.contains(dev.getDeviceMac());
            // With isReverse set, the result is inverted, so only MACs outside the set pass.
            if (isReverse) {
                return !isInSet;
            } else {
                return isInSet;
            }
        }

    }

}
