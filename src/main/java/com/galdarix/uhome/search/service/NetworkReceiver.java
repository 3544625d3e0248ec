package com.galdarix.uhome.search.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galdarix.library.common.log.Logger;

/**
 * Restarts the LAN search when the phone's network changes (and at once on registration, from the
 * sticky broadcast), so the search runs on the current network.
 */
class NetworkReceiver extends BroadcastReceiver {

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean lost = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        Logger.debug("search network change, connected %s", !lost);
        if (lost) {
            SearchManager.getInstance().stopServiceAsync(null);
        } else {
            SearchManager.getInstance().stopServiceSilently();
        }
    }
}
