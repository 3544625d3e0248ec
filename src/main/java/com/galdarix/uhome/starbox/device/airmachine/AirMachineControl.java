/*
 * Runs a fresh-air unit command by casting the factory's Operation to FreshAirOperation and
 * dispatching on opType. Code 1 toggles power from the Boolean opValue; codes 8 to 11 pick a mode
 * or wind level and ignore opValue.
 */
package com.galdarix.uhome.starbox.device.airmachine;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.other.FreshAirOperation;
import com.galdarix.uhome.starbox.device.AbsDeviceControl;

public class AirMachineControl extends AbsDeviceControl {

	public AirMachineControl(Device device, int opType, Object opValue) {
		super(device, opType, opValue);
	}

	@Override
	public void doControl(Context context) {
		// The device type must map to a FreshAirOperation, or the cast throws.
		FreshAirOperation op = (FreshAirOperation) OperationFactory.generateOperation(
				context, getDevice().getTypeId());
		switch (getOpType()) {
		case 1:
			if (getOpValue().equals(true)) {
				op.powerOn(getMac(), getSubChildNo());
			} else {
				op.powerOff(getMac(), getSubChildNo());
			}
			break;

		case 8:
			op.setModeAllHeart(getMac(), getSubChildNo());
			break;
		case 9:
			op.setModeByPass(getMac(), getSubChildNo());
			break;
		case 10:
			op.setWindHigh(getMac(), getSubChildNo());
			break;
		case 11:
			op.setWindLow(getMac(), getSubChildNo());
			break;
		default:
			break;
		}
	}
}
