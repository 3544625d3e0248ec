/*
 * On/off parameter whose type string is "switch"; VALUE_ON and VALUE_OFF give its two value
 * strings.
 */
package com.galdarix.uhome.starbox.module.device.model;

public class ParamSwitch extends Parameter {
	public static String VALUE_ON = "ON";
	public static String VALUE_OFF = "OFF";
	
	@Override
	String getParamType() {
		return SWITCH;
	}

}
