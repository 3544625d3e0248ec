/*
 * Builds the request that binds a list of devices to one user. The constructor sets a connect
 * timeout and a URL formatted from the user ID, and keeps the device array. getParam turns that
 * array into the JSON body, with deviceToJson building each element. praseResult wraps the
 * server's reply in a LoadHttpResult, which reads the reply's "devices" array.
 */
package com.galdarix.uhome.starbox.module.device.http;

import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.http.ServerHelper;
import com.galdarix.uhome.starbox.module.device.model.DeviceAttribute;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.DeviceLocation;
import com.galdarix.uhome.starbox.module.device.model.DeviceType;
import com.galdarix.uhome.starbox.module.device.model.DeviceVersion;
import com.galdarix.uhome.starbox.module.device.model.SmartLinkVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindHttpExecuter extends BaseHttpExecuter {
	
	private static final int CONNECT_TIMEOUT = 15000;
	
	/**
	 * Devices to bind. Only the array reference is stored and it is read when getParam builds the
	 * body, so changes made to the array before then show up in the request.
	 */
	private DeviceInfo[] devices;
	
	public BindHttpExecuter(String userID, DeviceInfo[] devices) {
		super();
		setConnectTimeout(CONNECT_TIMEOUT);
		// SERVER_BIND_DEVICE is used as a format string, with userID as its only argument.
		String url = String.format(ServerConfig.SERVER_BIND_DEVICE, userID);
		setUrl(url);
		this.devices = devices;
	}
	
	
	/**
	 * Writes one device as nested JSON groups: top-level id, mac and name, then "attrs", "version"
	 * (with a nested "smartlink"), "location", "status" and "type". Each nested getter's result is
	 * used without a check, so the device must carry all of these parts. If put throws
	 * JSONException, the trace is printed and the partly filled object is returned, so groups
	 * after the failing key are absent.
	 */
	private JSONObject deviceToJson(DeviceInfo device) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", device.getId());
			jsonObject.put("mac", device.getMac());
			jsonObject.put("name", device.getName());
			JSONObject jsonObjectAtta = new JSONObject();
			DeviceAttribute deviceAttribute = device.getAttrs();
			jsonObjectAtta.put("brand", deviceAttribute.getBrand());
			jsonObjectAtta.put("model", deviceAttribute.getModel());
			jsonObject.put("attrs", jsonObjectAtta);
			
			JSONObject jsonObjectVersion = new JSONObject();
			DeviceVersion deviceVersion = device.getVersion();
			jsonObjectVersion.put("eProtocolVer", deviceVersion.geteProtocolVer());
			JSONObject jsonObjectSmart = new JSONObject();
			SmartLinkVersion smartLinkVersion = deviceVersion.getSmartlink();
			jsonObjectSmart.put("smartLinkDevfileVersion", smartLinkVersion.getSmartLinkDevfileVersion());
			jsonObjectSmart.put("smartLinkHardwareVersion", smartLinkVersion.getSmartLinkHardwareVersion());
			jsonObjectSmart.put("smartLinkPlatform", smartLinkVersion.getSmartLinkPlatform());
			jsonObjectSmart.put("smartLinkSoftwareVersion", smartLinkVersion.getSmartLinkSoftwareVersion());
			jsonObjectVersion.put("smartlink", jsonObjectSmart);
			jsonObject.put("version", jsonObjectVersion);
			
			JSONObject jsonObjectLoction = new JSONObject();
			DeviceLocation deviceLocation = device.getLocation();
			jsonObjectLoction.put("cityCode", deviceLocation.getCityCode());
			jsonObjectLoction.put("latitude", deviceLocation.getLatitude());
			jsonObjectLoction.put("longitude", deviceLocation.getLongitude());
			jsonObject.put("location", jsonObjectLoction);
			
			JSONObject jsonObjectStatus = new JSONObject();
			// Status is reduced to a single "online" boolean; nothing else from the status object
			// is sent.
			jsonObjectStatus.put("online", device.getStatus().isOnline());
			jsonObject.put("status", jsonObjectStatus);
			
			JSONObject jsonObjectType = new JSONObject();
			DeviceType deviceType = device.getType();
			jsonObjectType.put("type", deviceType.getType());
			jsonObjectType.put("subType", deviceType.getSubType());
			jsonObjectType.put("specialCode", deviceType.getSpecialCode());
			jsonObjectType.put("typeIdentifier", deviceType.getTypeIdentifier());
			jsonObject.put("type", jsonObjectType);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	
	/**
	 * Serializes every device in array order into the "devices" array and adds a fresh sequence
	 * ID. Two devices give {"devices":[{...},{...}],"sequenceId":...}, and an empty array gives
	 * "devices":[]. A JSONException yields null instead of a body.
	 */
	@Override
	public String getParam() {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (DeviceInfo deviceInfo : devices) {
				JSONObject jsonObjectDevice = deviceToJson(deviceInfo);
				jsonArray.put(jsonObjectDevice);
			}
			jsonObject.put("devices", jsonArray);
			jsonObject.put("sequenceId", ServerHelper.getSequenceID());
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null reply returns null. Text that isn't valid JSON prints the exception and also returns
	 * null. Otherwise the parsed object becomes a LoadHttpResult, so the caller receives a device
	 * list rather than a bind-specific result.
	 */
	@Override
	public BaseHttpResult praseResult(String result) {
		JSONObject jsonObject = null;
		try {
			if(result == null) {
				return null;
			}
			jsonObject = new JSONObject(result);
			return new LoadHttpResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return  null;
		}
	}

}
