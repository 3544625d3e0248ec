/*
 * Controls a fresh-air device through uPlusManager: it reads cached attribute values, checks
 * online and power state, and sends commands. powerOn and powerOff send only the POWER attribute
 * with a null group. setMode, setWind and setAdditionFunction instead merge the change into the
 * device's full attribute list through genGroupAttributes and send it under group 000001. The read
 * methods wrap their result in a SparseArray under the fixed key -1000, which getParam unwraps. No
 * method here uses its group arguments.
 */
package com.galdarix.starbox.lib.uhomelib.udev.bizac;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.EBean.Scope;
import org.androidannotations.annotations.Bean;

@EBean(scope = Scope.Singleton)
public class FreshAirOperation extends Operation {
	/**
	 * Filled by FreshAirOperation_.init_, so instances must come from getInstance_ before any
	 * method here is called.
	 */
	@Bean
	uPlusManager mControlManager;
	/**
	 * Group name passed to sendCommand with the merged full-attribute list; the power commands
	 * pass null instead.
	 */
	public static final String GROUP_NAME_STRING = "000001";

	/**
	 * Returns the device's whole attribute list with the requested values written in. Example:
	 * operations [{20d002, 30d006}] and a device holding 20d001, 20d002 and 20d004 give back all
	 * three, with 20d002 now 30d006. Names the device lacks are dropped, and null or unnamed
	 * entries are skipped.
	 */
	public ArrayList<uSDKDeviceAttribute> genGroupAttributes(
			String deviceSdkId, ArrayList<uSDKDeviceAttribute> operations) {
		// The new list holds the same attribute objects the map returned, so setValue below
		// changes those objects themselves.
		uSDKDevice device = mControlManager.getSDKDevice(deviceSdkId);

		// 获取引用
		ArrayList<uSDKDeviceAttribute> retGroupAttributes = new ArrayList<uSDKDeviceAttribute>(
				device.getAttributeMap().values());

		if (operations != null) {
			for (uSDKDeviceAttribute atr : operations) {
				if (atr == null) {
					continue;
				}
				String name = atr.getName();
				if (TextUtils.isEmpty(name)) {
					continue;
				}

				// Every attribute with a matching name is updated; if operations repeat a name,
				// the later value wins.
				for (uSDKDeviceAttribute dstAtr : retGroupAttributes) {
					if (name.equals(dstAtr.getName())) {
						dstAtr.setValue(atr.getValue());
					}
				}
			}
		}

		return retGroupAttributes;
	}

	/**
	 * The groups argument is ignored. The array is empty when the device is unknown, otherwise it
	 * holds a single entry under the key -1000.
	 */
	@Override
	public SparseArray<HashMap> getAllAttribute(String deviceSdkId,
			int... groups) {
		SparseArray<HashMap> argMap = new SparseArray<HashMap>();
		uSDKDevice ac = mControlManager.getSDKDevice(deviceSdkId);
		if (ac != null && ac.getAttributeMap() != null) {
			argMap.put(-1000, ac.getAttributeMap());
		}
		return argMap;

	}

	/**
	 * The result has at most one entry, under -1000. It is empty when the device or the attribute
	 * is absent, so callers reading -1000 get null.
	 */
	@Override
	public SparseArray<String> getAttributeValue(String deviceSdkId,
			String attrName, int... groups) {
		SparseArray<String> argMap = new SparseArray<String>();
		uSDKDevice ac = mControlManager.getSDKDevice(deviceSdkId);

		if (ac != null) {
			if (ac.getAttributeMap().get(attrName) != null) {
				argMap.put(
						-1000,
						ac.getAttributeMap().get(attrName).getValue());
			}
		}

		return argMap;
	}

	/**
	 * Any entry is null when the device or that attribute is missing, because SparseArray.get
	 * returns null for an absent key.
	 */
	@Override
	public Map<String, String> getParam(String deviceSdkId, int group) {
		Map<String, String> tempMap = new HashMap<String, String>();
		tempMap.put(
				"indoor_temperature",
				getAttributeValue(deviceSdkId, FreshAirCommand.CmdName.PARAM_INDOOR_TEMPERATURE,
						group).get(-1000));
		tempMap.put(
				"outdoor_temperature",
				getAttributeValue(deviceSdkId, FreshAirCommand.CmdName.PARAM_OUTDOOR_TEMPERATURE,
						group).get(-1000));
		tempMap.put(
				"indoor_pm25",
				getAttributeValue(deviceSdkId, FreshAirCommand.CmdName.PARAM_PM25_VALUE,
						group).get(-1000));
		return tempMap;
	}

	/**
	 * Online means the status equals either STATUS_READY or STATUS_ONLINE; the status is fetched
	 * again for each comparison.
	 */
	@Override
	public boolean isOnline(String deviceSdkId, int group) {
		if(uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getDeviceStatus(deviceSdkId))
				|| uSDKDeviceStatusConst.STATUS_ONLINE.equals(mControlManager.getDeviceStatus(deviceSdkId))){
			return true;
		}
		return false;
	}

	/**
	 * Only FreshAirCommand's ON code, 30d000, counts as on. Calling equals on the constant means a
	 * null attribute value simply yields false.
	 */
	@Override
	public boolean isPowerOn(String deviceSdkId, int group) {

		return FreshAirCommand.CmdValue.ON.equals(mControlManager.getDeviceAttributeValue(deviceSdkId,
				FreshAirCommand.CmdName.POWER));

	}

	/**
	 * Sends only the POWER attribute, with a null group rather than the merged list the setters
	 * below use.
	 */
	@Override
	public void powerOff(String deviceSdkId, int... groups) {

		ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
		list.add(new uSDKDeviceAttribute(
				FreshAirCommand.CmdName.POWER,
				FreshAirCommand.CmdValue.OFF));
		mControlManager.sendCommand(deviceSdkId, list, null);
	}

	@Override
	public void powerOn(String deviceSdkId, int... groups) {
		ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
		list.add(new uSDKDeviceAttribute(FreshAirCommand.CmdName.POWER,
				FreshAirCommand.CmdValue.ON));

		mControlManager.sendCommand(deviceSdkId, list, null);
	}

	/**
	 * type is an attribute name such as CmdName.ADDI_MUTE. isOpen picks ON (30d000) or OFF
	 * (30d001) as its value, and the change is then merged into the full attribute list before
	 * sending.
	 */
	public void setAdditionFunction(String deviceSdkId, String type,
			boolean isOpen) {

		ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
		if(isOpen){
			list.add(new uSDKDeviceAttribute(type,
					FreshAirCommand.CmdValue.ON));
		} else {
			list.add(new uSDKDeviceAttribute(type,
					FreshAirCommand.CmdValue.OFF));
		}

		list = genGroupAttributes(deviceSdkId, list);

		mControlManager.sendCommand(deviceSdkId, list, GROUP_NAME_STRING);
	}

	/**
	 * Sends nothing when the device lookup returns null; value is sent as given, e.g.
	 * CmdValue.SET_MODE_FAN.
	 */
	public void setMode(String deviceSdkId, String value) {
        uSDKDevice device = mControlManager.getSDKDevice(deviceSdkId);
        if(device != null) {
            ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
            list.add(new uSDKDeviceAttribute(FreshAirCommand.CmdName.SET_MODE, value));
            list = genGroupAttributes(deviceSdkId, list);
            mControlManager.sendCommand(deviceSdkId, list, GROUP_NAME_STRING);
        }
	}

	/**
	 * Same merge-and-send path as setMode, applied to the wind-speed attribute, but without a
	 * device lookup beforehand.
	 */
	public void setWind(String deviceSdkId, String value) {
		ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
		list.add(new uSDKDeviceAttribute(FreshAirCommand.CmdName.SET_WIND_SPEED, value));
		list = genGroupAttributes(deviceSdkId, list);
		mControlManager.sendCommand(deviceSdkId, list, GROUP_NAME_STRING);
	}

}
