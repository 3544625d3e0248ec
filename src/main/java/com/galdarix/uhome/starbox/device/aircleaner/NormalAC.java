/*
 * Runs an air-conditioner command by casting the factory's Operation to HomeACOperation and
 * dispatching on the opType code. Codes 1 to 6 cover power, temperature, mode, wind speed and the
 * two swing directions; other codes do nothing.
 */
package com.galdarix.uhome.starbox.device.aircleaner;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.uhome.starbox.common.utils.ParseUtils;
import com.galdarix.uhome.starbox.device.AbsDeviceControl;

public class NormalAC extends AbsDeviceControl{

	public NormalAC(Device device, int opType, Object opValue) {
		super(device, opType, opValue);
	}

	@Override
	public void doControl(Context context) {
		// The device type must map to a HomeACOperation, otherwise the cast throws.
		HomeACOperation op = (HomeACOperation) OperationFactory.generateOperation(context,
				getDevice().getTypeId());
		switch (getOpType()) {
		case 1:
			// equals(true) compares with Boolean.TRUE, so only a Boolean true powers on; the
			// string "true" would take the powerOff branch.
			if (getOpValue().equals(true)) {
				op.powerOn(getMac(), getSubChildNo());
			} else {
				op.powerOff(getMac(), getSubChildNo());
			}
			break;
		case 2:
			// The temperature comes from the value's string form, so an Integer 26 and the string
			// "26" both work.
			op.setTemperature(getMac(), ParseUtils.parseInt(getOpValue().toString()), getSubChildNo());
			break;
		case 3:
			op.setMode(getMac(),getSubChildNo(), (ACOperation.AcMode)getOpValue()); 
			break;
		case 4:
			op.setWindSpeed(getMac(), getSubChildNo(),(ACOperation.AcWindSpeed) getOpValue());
			break;
		case 5: //左右扫风
			op.setWindDirectionOn(getMac(), getSubChildNo(),  ACOperation.AcAdditionFunc.LFDIRECTION, (Boolean)getOpValue());
			break;
		case 6: //上下扫风
			op.setWindDirectionOn(getMac(), getSubChildNo(),  ACOperation.AcAdditionFunc.UDDIRECTION, (Boolean)getOpValue());
			break;
		default:
			break;
		}
	}

}
