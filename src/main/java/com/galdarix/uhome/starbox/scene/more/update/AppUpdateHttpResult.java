package com.galdarix.uhome.starbox.scene.more.update;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

import org.json.JSONObject;

/**
 * 应用升级应答: the latest version name of the app and the address of its package.
 */
public class AppUpdateHttpResult extends BaseHttpResult {
	private String version;
	private String resId;

	public AppUpdateHttpResult(JSONObject data) {
		super(data);
		if (data != null) {
			version = data.optString("versionName", null);
			resId = data.optString("resId", null);
		}
	}

	public String getVersion() {
		return version;
	}

	public String getResId() {
		return resId;
	}

	@Override
	public String toString() {
		return "AppUpdateHttpResult{retCode=" + retCode + ", version='" + version + "', resId='" + resId + "'}";
	}
}
