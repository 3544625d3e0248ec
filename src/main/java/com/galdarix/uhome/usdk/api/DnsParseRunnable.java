/*
 * Resolves every host name in the app's hostname string array and reports the results through
 * TraceManager as one map, together with the device id, token and current timestamp.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.DnsUtil;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.trace.core.TraceManager;

import java.util.HashMap;

class DnsParseRunnable implements Runnable {

	private final uSDKDeviceManager manager;

	DnsParseRunnable(final uSDKDeviceManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		// Any exception from the resource lookup, the resolution or the report ends the run with
		// only a printed stack trace, and a failure before report means nothing is reported.
		try {
			Logger.debug("start parseDNS-->");
			String[] hosts = SessionInfo.getInstance().getContext().getResources()
					.getStringArray(R.array.hostname);
			HashMap<String, String> map = new HashMap<String, String>();
			// Each host name maps to its resolved address, and a name that appears twice in the
			// array keeps its last lookup.
			for (String host : hosts) {
				String address = DnsUtil.resolve(host);
				map.put(host, address);
			}
			map.put("aId", SessionInfo.getInstance().getDeviceId());
			map.put("bId", "dns");
			map.put("ts", String.valueOf(System.currentTimeMillis()));
			map.put("tk", SessionInfo.getInstance().getToken());
			TraceManager.getInstance().report(map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
