/*
 * Extends the device contract with air-conditioner controls: setters and matching getters for
 * mode, target temperature, wind speed and each AcAdditionFunc on/off function, plus a heat-mode
 * check, all addressed by MAC and one index.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import com.galdarix.starbox.lib.uhomelib.udev.Operation;

public abstract class ACOperation extends Operation {

	public static enum PowerStatus {
		ON, OFF
	}

	public enum AcMode {
		AIR, HEAT, COOL, DEHUMI, AUTO;
	}

	public enum AcWindSpeed {
		HIGH, MID, LOW, AUTO;
	}

	public enum AcAdditionFunc {
		/**
		 * The directionType parameter of setWindDirectionOn and getWindDirectionIsOn is typed with
		 * this enum, so it accepts all nine members.
		 */
		LFDIRECTION, UDDIRECTION, GANREN, HUANXINFENG, JIANKANG, DIANJIARE, JIASHI, SUODING, ZIQINGJIE;
	}
	
	public abstract void setMode(String mac, int index, AcMode acMode);
	
	public abstract void setTemperature(String mac, int index, int temperature);
	
	public abstract void setWindSpeed(String mac, int index, AcWindSpeed windSpeed);
	
	public abstract void setWindDirectionOn(String mac, int index, AcAdditionFunc directionType, boolean isOn);
	
	public abstract AcMode getMode(String mac, int index);

	public abstract int getTemperature(String mac, int index);

	public abstract AcWindSpeed getWindSpeed(String mac, int index);

	public abstract boolean getWindDirectionIsOn(String mac, int index, AcAdditionFunc directionType);

	public abstract boolean isHeatMode(String mac, int index);
}
