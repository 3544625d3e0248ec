/*
 * Wraps WifiManager to join a device's access point. It scans, then matches a scan result against
 * saved networks by quoted SSID and security kind; when none matches, it builds, saves and enables
 * a new configuration. ConfigSec maps both scan capabilities and saved configurations to the same
 * four kinds, so the two can be compared. Adding a new open network first prunes the older open
 * ones.
 */
package com.galdarix.starbox.lib.uhomelib.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's Wi-Fi for the SoftAP binding: scans, finds the saved configuration of an access
 * point and joins a saved or a new network.
 */
@EBean(scope = EBean.Scope.Singleton)
public class WifiAdmin {

    protected WifiManager mWifiManager;

    public WifiManager getWifiManager() {
        return mWifiManager;
    }

    /** The network the phone is on now (its SSID comes in double quotes). */
    public WifiInfo getCurrentWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getScanResult() {
        return mWifiManager.getScanResults();
    }

    /** The saved configuration of the scanned access point with the same security, or null. */
    public WifiConfiguration getWifiConfiguration(ScanResult result, String security) {
        // Saved configurations keep their SSID in double quotes, so the scanned name is quoted
        // before comparing; an empty SSID becomes "" and the method returns null.
        final String ssid = convertToQuotedString(result.SSID);
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null || ssid.length() == 0) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            if (ssid.equals(config.SSID) && security.equals(ConfigSec.getWifiConfigurationSecurity(config))) {
                return config;
            }
        }
        return null;
    }

    public boolean connectToConfiguredNetwork(WifiConfiguration config, boolean reassociate) {
        // Passing true to enableNetwork disables the other saved networks, so the phone can join
        // only this one. reassociate forces a new association even when already connected, while
        // reconnect acts only when disconnected.
        boolean enabled = mWifiManager.enableNetwork(config.networkId, true);
        if (!enabled) {
            return false;
        }
        return reassociate ? mWifiManager.reassociate() : mWifiManager.reconnect();
    }

    /**
     * Saves a new network for the access point (open when the password is empty) and joins it.
     * Of the open networks saved before, only the newest numOpenNetworksKept stay.
     */
    public boolean connectToNewNetwork(ScanResult result, String password, int numOpenNetworksKept) {
        final String security = ConfigSec.getScanResultSecurity(result);
        // Pruning runs before addNetwork, so the network being added is never among those removed.
        if (ConfigSec.OPEN.equals(security)) {
            checkForExcessOpenNetworkAndSave(numOpenNetworksKept);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = convertToQuotedString(result.SSID);
        config.BSSID = result.BSSID;
        // An empty password forces an open configuration whatever the scan said. WEP puts the
        // quoted key in slot 0 and allows both open and shared authentication. The remaining case
        // stores a quoted WPA pre-shared key.
        if (ConfigSec.OPEN.equals(security) || TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (ConfigSec.WEP.equals(security)) {
            config.wepKeys[0] = convertToQuotedString(password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = convertToQuotedString(password);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        // addNetwork returns -1 on failure. Otherwise the list is saved and the id is written into
        // config, so connectToConfiguredNetwork can enable it with reassociation.
        int id = mWifiManager.addNetwork(config);
        if (id == -1) {
            return false;
        }
        mWifiManager.saveConfiguration();
        config.networkId = id;
        return connectToConfiguredNetwork(config, true);
    }

    private void checkForExcessOpenNetworkAndSave(int numOpenNetworksKept) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        List<WifiConfiguration> open = new ArrayList<WifiConfiguration>();
        for (WifiConfiguration config : configs) {
            if (ConfigSec.OPEN.equals(ConfigSec.getWifiConfigurationSecurity(config))) {
                open.add(config);
            }
        }
        // Sorted by ascending priority, so the lowest-priority open networks come first and are
        // the ones removed.
        Collections.sort(open, new Comparator<WifiConfiguration>() {
            @Override
            public int compare(WifiConfiguration a, WifiConfiguration b) {
                return a.priority - b.priority;
            }
        });
        boolean modified = false;
        // Removes size - kept + 1 entries to leave room for the network about to be added. With 5
        // open networks and 3 kept, indices 0 to 2 are removed, 2 remain, and the new one makes 3.
        // When kept exceeds size, the loop does not run.
        for (int i = 0; i < open.size() - numOpenNetworksKept + 1; i++) {
            mWifiManager.removeNetwork(open.get(i).networkId);
            modified = true;
        }
        // The configuration is written only when something was removed.
        if (modified) {
            mWifiManager.saveConfiguration();
        }
    }

    static String convertToQuotedString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        // A value already wrapped in quotes is returned unchanged, so quoting twice does no harm:
        // MyNet becomes "MyNet" and stays that way on a second call.
        if (string.length() > 1 && string.charAt(0) == '"' && string.charAt(string.length() - 1) == '"') {
            return string;
        }
        return "\"" + string + "\"";
    }

    /** The security kind of an access point: "OPEN", "WEP", "PSK" or "EAP". */
    public static class ConfigSec {

        public static final String OPEN = "OPEN";
        public static final String WEP = "WEP";
        public static final String PSK = "PSK";
        public static final String EAP = "EAP";

        public static String getScanResultSecurity(ScanResult result) {
            // The capabilities text is checked for WEP, then PSK, then EAP, so
            // [WPA2-PSK-CCMP][ESS] gives PSK; null or no match gives OPEN.
            final String cap = result.capabilities == null ? "" : result.capabilities;
            if (cap.contains(WEP)) {
                return WEP;
            } else if (cap.contains(PSK)) {
                return PSK;
            } else if (cap.contains(EAP)) {
                return EAP;
            }
            return OPEN;
        }

        public static String getWifiConfigurationSecurity(WifiConfiguration config) {
            // Key management decides first; only a configuration with neither PSK nor EAP is
            // judged by whether slot 0 holds a WEP key.
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            return config.wepKeys[0] != null ? WEP : OPEN;
        }
    }
}
