/*
 * Turns air-device actions (power, mode, wind, timer) into attribute name/value pairs and sends
 * them through the injected uPlusManager, and reads device state back from the same manager. Most
 * setters build a short list of changed attributes. getGroupAttributes then expands that list into
 * a fixed group of sixteen attributes, filled with current values and overridden by the changes,
 * and it is sent under GROUP_NAME_STRING. powerOn and powerOff send one attribute with no group.
 * Reads for the Operation interface wrap results in a SparseArray under key -1000.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.CNCommand.Mode;
import com.galdarix.starbox.lib.uhomelib.udev.ac.CNCommand.Wind;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * Singleton scope means the generated subclass keeps one shared instance, so mControlManager is
 * state shared by every caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CNOperation extends Operation {
	/**
	 * Group name sent with every group command; powerOn and powerOff pass null instead.
	 */
	public static final String GROUP_NAME_STRING = "000001";
	/**
	 * Set by init_ in the generated subclass. getValueString is the only method that checks it for
	 * null; all others assume it is set.
	 */
	@Bean
	uPlusManager mControlManager;

	/**
	 * Each of 0 and the integers 30 through 90 gets its own code, in order. For example, 30 gives
	 * "321001" and 45 gives "32100g".
	 */
	private String getHumidityValue(int humidity) {
		String cmdValue = "";
		switch (humidity) {
		case 0:
			cmdValue = "321000";
			break;
		case 30:
			cmdValue = "321001";
			break;
		case 31:
			cmdValue = "321002";
			break;
		case 32:
			cmdValue = "321003";
			break;
		case 33:
			cmdValue = "321004";
			break;
		case 34:
			cmdValue = "321005";
			break;
		case 35:
			cmdValue = "321006";
			break;
		case 36:
			cmdValue = "321007";
			break;
		case 37:
			cmdValue = "321008";
			break;
		case 38:
			cmdValue = "321009";
			break;
		case 39:
			cmdValue = "32100a";
			break;
		case 40:
			cmdValue = "32100b";
			break;
		case 41:
			cmdValue = "32100c";
			break;
		case 42:
			cmdValue = "32100d";
			break;
		case 43:
			cmdValue = "32100e";
			break;
		case 44:
			cmdValue = "32100f";
			break;
		case 45:
			cmdValue = "32100g";
			break;
		case 46:
			cmdValue = "32100h";
			break;
		case 47:
			cmdValue = "32100i";
			break;
		case 48:
			cmdValue = "32100j";
			break;
		case 49:
			cmdValue = "32100k";
			break;
		case 50:
			cmdValue = "32100l";
			break;
		case 51:
			cmdValue = "32100m";
			break;
		case 52:
			cmdValue = "32100n";
			break;
		case 53:
			cmdValue = "32100o";
			break;
		case 54:
			cmdValue = "32100p";
			break;
		case 55:
			cmdValue = "32100q";
			break;
		case 56:
			cmdValue = "32100r";
			break;
		case 57:
			cmdValue = "32100s";
			break;
		case 58:
			cmdValue = "32100t";
			break;
		case 59:
			cmdValue = "32100u";
			break;
		case 60:
			cmdValue = "32100v";
			break;
		case 61:
			cmdValue = "32100w";
			break;
		case 62:
			cmdValue = "32100x";
			break;
		case 63:
			cmdValue = "32100y";
			break;
		case 64:
			cmdValue = "32100z";
			break;
		case 65:
			cmdValue = "32100A";
			break;
		case 66:
			cmdValue = "32100B";
			break;
		case 67:
			cmdValue = "32100C";
			break;
		case 68:
			cmdValue = "32100D";
			break;
		case 69:
			cmdValue = "32100E";
			break;
		case 70:
			cmdValue = "32100F";
			break;
		case 71:
			cmdValue = "32100G";
			break;
		case 72:
			cmdValue = "32100H";
			break;
		case 73:
			cmdValue = "32100I";
			break;
		case 74:
			cmdValue = "32100J";
			break;
		case 75:
			cmdValue = "32100K";
			break;
		case 76:
			cmdValue = "32100L";
			break;
		case 77:
			cmdValue = "32100M";
			break;
		case 78:
			cmdValue = "32100N";
			break;
		case 79:
			cmdValue = "32100O";
			break;
		case 80:
			cmdValue = "32100P";
			break;
		case 81:
			cmdValue = "32100Q";
			break;
		case 82:
			cmdValue = "32100R";
			break;
		case 83:
			cmdValue = "32100S";
			break;
		case 84:
			cmdValue = "32100T";
			break;
		case 85:
			cmdValue = "32100U";
			break;
		case 86:
			cmdValue = "32100V";
			break;
		case 87:
			cmdValue = "32100W";
			break;
		case 88:
			cmdValue = "32100X";
			break;
		case 89:
			cmdValue = "32100Y";
			break;
		case 90:
			cmdValue = "32100Z";
			break;
		// Any other input, such as 25 or 95, returns the same code as 0 instead of failing.
		default:
			cmdValue = "321000";
			break;
		}
		return cmdValue;
	}

	/**
	 * Returns null when the manager is absent; otherwise it returns whatever the manager reports,
	 * which getGroupAttributes stores unchanged as the attribute value.
	 */
	private String getValueString(String deviceId, String alS) {
		String value = null;
		if (mControlManager != null) {
			value = mControlManager.getDeviceAttributeValue(deviceId,alS);
		}

		return value;
	}

	/**
	 * Reverse of the table in getCNDeviceWind. A Wind constant not handled here yields null, and
	 * setCNWind sends that null as the wind value.
	 */
	private String getWindCmdValue(Wind wind) {
		String cmdValue = null;
		switch (wind) {
		case MUTE:
			cmdValue = "321003";
			break;
		case AUTO:
			cmdValue = "321004";
			break;
		case LOW:
			cmdValue = "321002";
			break;
		case MID:
			cmdValue = "321001";
			break;
		case HIGH:
			cmdValue = "321000";
			break;
		default:
			break;
		}
		return cmdValue;
	}

	@Override
	public SparseArray<HashMap> getAllAttribute(String deviceId,
			int... extra) {
		// The result always holds at most one entry, under the key -1000: the device's whole
		// attribute map. It is empty when the device is unknown.
		SparseArray<HashMap> map = new SparseArray<HashMap>();
		uSDKDevice ac = mControlManager.getSDKDevice(deviceId);
		if (ac != null) {
			if (ac.getAttributeMap() != null) {
				map.put(-1000,ac.getAttributeMap());
			}
		}
		return map;
	}

	@Override
	public SparseArray<String> getAttributeValue(String deviceId,
			String alS, int... args) {
		// Same -1000 key convention as getAllAttribute. The array is empty when the device or the
		// attribute is missing, so get(-1000) yields null.
		SparseArray<String> map = new SparseArray<String>();
		uSDKDevice sdkDevice = mControlManager.getSDKDevice(deviceId);
		if (sdkDevice != null) {
			// A name with no entry in the attribute map leaves the array empty.
			if (sdkDevice.getAttributeMap().get(alS)!=null) {
				map.put(-1000, sdkDevice.getAttributeMap().get(alS).getValue());
			}
		}
		return map;
	}

	/**
	 * Reads the current wind speed; unknown values are reported as AUTO.
	 */
	public Wind getCNDeviceWind(String deviceId) {
		// "221004" is the same wind attribute that setCNWind writes. A null or unrecognised value
		// falls through to AUTO.
		String windValue = mControlManager.getDeviceAttributeValue(
				deviceId,"221004");
		if ("321004".equals(windValue)) {
			return Wind.AUTO;
		} else if ("321000".equals(windValue)) {
			return Wind.HIGH;
		} else if ("321001".equals(windValue)) {
			return Wind.MID;
		} else if ("321002".equals(windValue)) {
			return Wind.LOW;
		} else if ("321003".equals(windValue)) {
			return Wind.MUTE;
		}
		return Wind.AUTO;
	}

	/**
	 * Returns the raw string of the attribute that getParam reports as indoor_humidity.
	 */
	public String getCNEnvironmentHumidity(String deviceId) {
		return mControlManager.getDeviceAttributeValue(deviceId, "621009");
	}

	/**
	 * Returns the raw string of the attribute that getParam reports as indoor_pm25.
	 */
	public String getCNPMValue(String deviceId) {
		return mControlManager.getDeviceAttributeValue(deviceId, "62100b");
	}

	/**
	 * Builds the full command group from the device's current values,
	 * overridden by the given attributes with matching names.
	 */
	public ArrayList<uSDKDeviceAttribute> getGroupAttributes(String deviceId,
			ArrayList<uSDKDeviceAttribute> attributes) {
		mControlManager.getSDKDevice(deviceId);

		// The group has a fixed order of sixteen entries, each read from the device's current
		// values; a value the manager cannot provide becomes null.
		ArrayList<uSDKDeviceAttribute> newAttributes = new ArrayList<uSDKDeviceAttribute>();
		newAttributes.add(new uSDKDeviceAttribute(
				"221003",
				getValueString(deviceId, "221003")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221004",
				getValueString(deviceId, "221004")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221005",
				getValueString(deviceId,"221005")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221006",
				getValueString(deviceId,"221006")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221007",
				getValueString(deviceId, "221007")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221008",
				getValueString(deviceId, "221008")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221001",
				getValueString(deviceId, "221001")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221002",
				getValueString(deviceId,"221002")));
		newAttributes.add(new uSDKDeviceAttribute(
				"221009",
				getValueString(deviceId,"221009")));
		newAttributes
				.add(new uSDKDeviceAttribute(
						"22100a",
						getValueString(deviceId,"22100a")));
		newAttributes.add(new uSDKDeviceAttribute(
				"22100b",
				getValueString(deviceId, "22100b")));
		newAttributes
				.add(new uSDKDeviceAttribute(
						"22100c",
						getValueString(deviceId, "22100c")));
		newAttributes.add(new uSDKDeviceAttribute(
				"22100d",
				getValueString(deviceId, "22100d")));
		newAttributes.add(new uSDKDeviceAttribute(
				"22100e",
				getValueString(deviceId, "22100e")));
		newAttributes.add(new uSDKDeviceAttribute(
				"22100f",
				getValueString(deviceId, "22100f")));
		newAttributes.add(new uSDKDeviceAttribute(
				"22100g",
				getValueString(deviceId, "22100g")));

		// Each incoming attribute with a non-empty name replaces the value of the group entry with
		// the same name. Names not in the group are dropped, and a later duplicate wins because it
		// is applied last. For example, passing only 221004=321004 changes the wind and leaves the
		// other fifteen entries as read.
		if (attributes != null) {
			for (uSDKDeviceAttribute attr : attributes) {
				if (attr != null) {
					String alS = attr.getName();
					if (!TextUtils.isEmpty(alS)) {
						for (uSDKDeviceAttribute newAttr : newAttributes) {
							if (alS.equals(newAttr.getName())) {
								newAttr.setValue(attr
										.getValue());
							}
						}
					}
				}
			}
		}
		return newAttributes;
	}

	/**
	 * A Mode constant not handled here yields null, which the mode setters send as the 221003
	 * value.
	 */
	public String getModeCmdValue(Mode mode) {
		String cmdValue = null;
		switch (mode) {
		case NONE:
			cmdValue = "321000";
			break;
		case INTELL:
			cmdValue = "321001";
			break;
		case AIR_CLEAN:
			cmdValue = "321008";
			break;
		case HUMI_CLEAN:
			cmdValue = "321007";
			break;
		case SLEEP:
			cmdValue = "321002";
			break;
		case STER:
			cmdValue = "321003";
			break;
		case FRESH:
			cmdValue = "321006";
			break;
		case AUTO_STER:
			cmdValue = "321004";
			break;
		case SLEEP_STER:
			cmdValue = "321005";
			break;
		case SPEED_PURI:
			cmdValue = "321009";
			break;
		default:
			break;
		}
		return cmdValue;
	}

	@Override
	public Map<String, String> getParam(String deviceId,
			int extra) {
		// Each value comes from the -1000 slot of getAttributeValue, so a missing device or
		// attribute stores null under its key instead of leaving the key out.
		Map<String,String> param= new HashMap<String,String>();
		param.put("indoor_temperature",
				getAttributeValue(deviceId, "621008")
						.get(-1000));
		param.put("indoor_pm25",
				getAttributeValue(deviceId,"62100b")
						.get(-1000));
		param.put("indoor_humidity",
				getAttributeValue(deviceId,"621009")
						.get(-1000));
		return param;
	}

	/**
	 * Returns null when the device is unknown. Opening sets 221001 to "221001" and 221002 to
	 * CmdValue.NULL; closing does the reverse, mirroring powerOn and powerOff. The group is
	 * returned, not sent.
	 */
	public ArrayList<uSDKDeviceAttribute> getTimerCmdString(
			String deviceId, boolean isOpen) {
		if (mControlManager.getSDKDevice(deviceId) != null) {
			ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
			if (isOpen) {
				attributes.add(new uSDKDeviceAttribute("221001", "221001"));
				attributes.add(new uSDKDeviceAttribute("221002",CNCommand.CmdValue.NULL));
			} else {
				attributes.add(new uSDKDeviceAttribute("221001",CNCommand.CmdValue.NULL));
				attributes.add(new uSDKDeviceAttribute("221002", "221002"));
			}
			return getGroupAttributes(deviceId, attributes);
		}
		return null;
	}

	@Override
	public boolean isOnline(String deviceId, int extra) {
		// Either READY or ONLINE counts as online; any other status, including null, gives false.
		return (uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager
				.getDeviceStatus(deviceId)) || uSDKDeviceStatusConst.STATUS_ONLINE.equals(mControlManager.getDeviceStatus(deviceId)));
	}

	public boolean isOpenDeviceStatus(String deviceId) {
		// Reports power on only when 221001 holds "221001", the same pair that powerOn sends.
		return "221001".equals(mControlManager.getDeviceAttributeValue
				(deviceId,"221001"));
	}

	@Override
	public boolean isPowerOn(String deviceId,
			int extra) {
		return isOpenDeviceStatus(deviceId);
	}

	@Override
	public void powerOff(String deviceId,
			int... args) {
		// Only the power attribute is sent, with a null group name, so no other current value is
		// re-sent.
		ArrayList<uSDKDeviceAttribute> poweroff = new ArrayList<uSDKDeviceAttribute>();
		poweroff.add(new uSDKDeviceAttribute("221002",
				"221002"));
		mControlManager.sendCommand(deviceId, poweroff, null);
	}

	@Override
	public void powerOn(String deviceId,
			int... args) {
		ArrayList<uSDKDeviceAttribute> poweron = new ArrayList<uSDKDeviceAttribute>();
		poweron.add(new uSDKDeviceAttribute("221001",
				"221001"));
		mControlManager.sendCommand(deviceId, poweron, null);
	}

	/**
	 * Sets the mode; the intelligent mode also switches the wind to auto.
	 */
	public void setAtMode(String deviceId, Mode modeCmd) {
		// Does nothing when the device is unknown. Unlike setCNMode, it keeps the current wind for
		// every mode except INTELL.
		uSDKDevice ac = mControlManager.getSDKDevice(deviceId);
		if (ac != null) {
			ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
			// The order of this list does not affect the order sent, which getGroupAttributes
			// fixes; it matters only for which override applies.
			if (modeCmd == Mode.INTELL) {
				attributes
						.add(new uSDKDeviceAttribute(
								"221004",
								"321004"));
			}
			String cmdValue = getModeCmdValue(modeCmd);
			attributes.add(new uSDKDeviceAttribute(
					"221003",
					cmdValue));
			mControlManager.sendCommand(deviceId,
					getGroupAttributes(deviceId, attributes), GROUP_NAME_STRING);
		}
	}

	/**
	 * Sets the mode; the intelligent mode switches the wind to auto, any
	 * other mode turns an auto wind into mid.
	 */
	public void setCNMode(String deviceId, Mode modeCmd) {
		uSDKDevice ac = mControlManager.getSDKDevice(deviceId);
		if (ac != null) {
			ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
			if (modeCmd == Mode.INTELL) {
				attributes
						.add(new uSDKDeviceAttribute(
								"221004",
								"321004"));
			} else {
				// Reads the wind before sending. A device on "321004" that is switched to SLEEP
				// gets wind "321001" in the same command, while a MID or LOW wind is kept.
				Wind currentWind = getCNDeviceWind(deviceId);
				if (currentWind == Wind.AUTO) {
					attributes
							.add(new uSDKDeviceAttribute(
									"221004",
									"321001"));
				}
			}
			String cmdValue = getModeCmdValue(modeCmd);
			attributes.add(new uSDKDeviceAttribute(
					"221003",
					cmdValue));
			mControlManager.sendCommand(deviceId,
					getGroupAttributes(deviceId, attributes), GROUP_NAME_STRING);
		}
	}

	/**
	 * Sets the wind; an auto wind also switches to the intelligent mode.
	 */
	public void setCNWind(String deviceId, Wind wind) {
		// No device check is made here, unlike the mode setters; the group is built and sent
		// whatever getSDKDevice would return.
		ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
		// An AUTO wind is paired with INTELL mode, the reverse of the mode setters' rule that
		// INTELL forces the wind to auto.
		if (wind == Wind.AUTO) {
			attributes.add(new uSDKDeviceAttribute(
					"221003",
					getModeCmdValue(Mode.INTELL)));
		}

		attributes.add(new uSDKDeviceAttribute(
				"221004",
				getWindCmdValue(wind)));
		mControlManager.sendCommand(deviceId, getGroupAttributes(deviceId,
				attributes), GROUP_NAME_STRING);
	}

	public void setTimerNone(String deviceId){
		// Sets 221007 to "0" and sets 22100e to the same code that setTimerTime uses when isOpen
		// is false.
		ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
		attributes.add(new uSDKDeviceAttribute("221007",
				"0"));
		attributes.add(new uSDKDeviceAttribute("22100e",
				"321001"));
		mControlManager.sendCommand(deviceId, getGroupAttributes(deviceId,
				attributes), GROUP_NAME_STRING);
	}

	/**
	 * Sets the timer.
	 * 
	 * @param deviceId
	 * @param isOpen
	 *            whether the timer switches the device on or off
	 * @param time
	 *            timer working time
	 */
	public void setTimerTime(String deviceId, boolean isOpen, String time) {
		ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
		// "321000" marks a timer that switches the device on and "321001" one that switches it
		// off; time goes into 221007 unchecked.
		attributes.add(new uSDKDeviceAttribute(
				"22100e",
				isOpen ? "321000"
						: "321001"));
		attributes.add(new uSDKDeviceAttribute(
				"221007",
				time));
		mControlManager.sendCommand(deviceId, getGroupAttributes(deviceId,
				attributes), GROUP_NAME_STRING);
	}

}
