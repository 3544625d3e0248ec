/*
 * Wraps a Controlable and forwards doControl to it unchanged, so callers can hold one type
 * whatever the device kind.
 */
package com.galdarix.uhome.starbox.device;

import android.content.Context;

public class ControlableDevice {
	
	private Controlable deviceControl;
	
	public ControlableDevice(Controlable deviceControl) {
		super();
		this.deviceControl = deviceControl;
	}

	public void doControl(Context context) {
		deviceControl.doControl(context);
	}
	

}
