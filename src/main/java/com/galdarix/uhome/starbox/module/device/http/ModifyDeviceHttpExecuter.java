/*
 * Builds a PUT request that updates a single device. The constructor sets a connect timeout and a
 * URL formatted from the device ID. getParam sends that device under "device" together with a
 * sequence ID. deviceToJson writes the same keys and nesting as the bind request's serializer. The
 * reply is wrapped in a plain BaseHttpResult.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改设备http请求
 * 
 */
public class ModifyDeviceHttpExecuter extends BaseHttpExecuter {
	
	private static final int CONNECT_TIMEOUT = 15000;
	
	/**
	 * The single device whose fields make up the body; it is read only when getParam runs.
	 */
	private DeviceInfo devices;
	
	/**
	 * @param deviceId 设备ID
	 * @param devices 需要修改的设备信息
	 */
	public ModifyDeviceHttpExecuter(String deviceId, DeviceInfo devices) {
		method = "PUT";
		setConnectTimeout(CONNECT_TIMEOUT);
		// SERVER_MODIFY_DEVICE takes the device ID as its only format argument; the user is not
		// part of this URL.
		String url = String.format(ServerConfig.SERVER_MODIFY_DEVICE, deviceId);
		setUrl(url);
		this.devices = devices;
	}
	
	/**
	 * Writes the device as top-level id, mac and name plus the groups "attrs",
	 * "version"/"smartlink", "location", "status" and "type". Each nested getter's result is used
	 * directly, so all of these parts must be present. On JSONException the partly built object is
	 * returned, without the groups after the failing key.
	 */
	private JSONObject deviceToJson(DeviceInfo device) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", device.getId());
			jsonObject.put("mac", device.getMac());
			jsonObject.put("name", device.getName());
			
			//属性
			JSONObject jsonObjectAtta = new JSONObject();
			DeviceAttribute deviceAttribute = device.getAttrs();
			jsonObjectAtta.put("brand", deviceAttribute.getBrand());
			jsonObjectAtta.put("model", deviceAttribute.getModel());
			jsonObject.put("attrs", jsonObjectAtta);
			
			//Version信息
			JSONObject jsonObjectVersion = new JSONObject();
			DeviceVersion deviceVersion = device.getVersion();
			// eProtocolVer sits beside the nested "smartlink" object; both go inside "version".
			jsonObjectVersion.put("eProtocolVer", deviceVersion.geteProtocolVer());
			JSONObject jsonObjectSmart = new JSONObject();
			SmartLinkVersion smartLinkVersion = deviceVersion.getSmartlink();
			jsonObjectSmart.put("smartLinkDevfileVersion", smartLinkVersion.getSmartLinkDevfileVersion());
			jsonObjectSmart.put("smartLinkHardwareVersion", smartLinkVersion.getSmartLinkHardwareVersion());
			jsonObjectSmart.put("smartLinkPlatform", smartLinkVersion.getSmartLinkPlatform());
			jsonObjectSmart.put("smartLinkSoftwareVersion", smartLinkVersion.getSmartLinkSoftwareVersion());
			jsonObjectVersion.put("smartlink", jsonObjectSmart);
			jsonObject.put("version", jsonObjectVersion);
			
			//位置
			JSONObject jsonObjectLoction = new JSONObject();
			DeviceLocation deviceLocation = device.getLocation();
			jsonObjectLoction.put("cityCode", deviceLocation.getCityCode());
			jsonObjectLoction.put("latitude", deviceLocation.getLatitude());
			jsonObjectLoction.put("longitude", deviceLocation.getLongitude());
			jsonObject.put("location", jsonObjectLoction);
			
			JSONObject jsonObjectStatus = new JSONObject();
			// Only the online flag of the status is sent.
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
	 * Produces {"device":{...},"sequenceId":...}, with a new sequence ID fetched on each call. A
	 * JSONException makes it return null, leaving no body.
	 */
	@Override
	public String getParam() {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObjectDevice = deviceToJson(devices);
			jsonObject.put("device", jsonObjectDevice);
			jsonObject.put("sequenceId", ServerHelper.getSequenceID());
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A null reply or one that isn't valid JSON gives null. Otherwise the reply is kept only as a
	 * BaseHttpResult; no device data is parsed from it.
	 */
	@Override
	public BaseHttpResult praseResult(String result) {
		JSONObject jsonObject = null;
		try {
			if(result == null) {
				return null;
			}
			jsonObject = new JSONObject(result);
			return new BaseHttpResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			return  null;
		}
	}
}
