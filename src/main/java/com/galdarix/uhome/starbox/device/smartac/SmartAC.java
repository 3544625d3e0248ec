/*
 * Builds the operation object for the device's type id and makes exactly one call on it, chosen by
 * the op type, addressed by the device MAC and sub-child number. Most cases are fire-and-forget.
 * The baby-age case instead goes through OpManager asynchronously. Its callback is posted to the
 * main thread, where it closes the loading indicator and caches the date locally only on success.
 */
package com.galdarix.uhome.starbox.device.smartac;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ParseUtils;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.device.AbsDeviceControl;
import com.galdarix.uhome.starbox.device.SmartAcConstants;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.OpManager_;

/**
 * Runs one air-conditioner command, chosen by opType, with opValue as its argument (the baby's
 * birth date goes to the cloud). An unknown opType sends nothing.
 */
public class SmartAC extends AbsDeviceControl {

	public SmartAC(Device device, int opType, Object opValue) {
		super(device, opType, opValue);
	}

	@Override
	public void doControl(Context context) {
		// The cast assumes the factory hands back a StarBoxOperation for this device type id.
		StarBoxOperation operate = (StarBoxOperation) OperationFactory
				.generateOperation(context, getDevice().getTypeId());
		switch (getOpType()) {
		case 1: // power
			// equals(true) compares against Boolean.TRUE. Only a Boolean true value powers on;
			// anything else, including the string "true", powers off.
			if (getOpValue().equals(true)) {
				operate.powerOn(this.getMac(), this.getSubChildNo());
			} else {
				operate.powerOff(this.getMac(), this.getSubChildNo());
			}
			break;
		case SmartAcConstants.Control.temperatureSetting:
			
			// Going through toString lets both an Integer and a numeric String such as "26" arrive
			// as the same temperature.
			operate.setTemperature(this.getMac(),
					ParseUtils.parseInt(getOpValue().toString()), this.getSubChildNo());
			break;
		case 3: // mode
			// opValue must already be an AcMode instance here, and in case 4 an AcWindSpeed
			// instance.
			operate.setMode(this.getMac(), this.getSubChildNo(), (ACOperation.AcMode) getOpValue());
			break;
		case 4: // wind speed
			operate.setWindSpeed(this.getMac(), this.getSubChildNo(),
					(ACOperation.AcWindSpeed) getOpValue());
			break;
		case 5: // left/right wind direction
			operate.setWindDirectionOn(this.getMac(), this.getSubChildNo(),
					ACOperation.AcAdditionFunc.LFDIRECTION, (Boolean) getOpValue());
			break;
		case 6: // up/down wind direction
			
			operate.setWindDirectionOn(this.getMac(), this.getSubChildNo(),
					ACOperation.AcAdditionFunc.UDDIRECTION, (Boolean) getOpValue());
			break;
		case 7: // special modes
			// Codes 0, 1, 3, 4 and 5 each select one mode. Any other code, such as 2, sends
			// nothing.
			switch (ParseUtils.parseInt(getOpValue().toString())) {
			case 0:
				operate.setModeSmart(this.getMac(), this.getSubChildNo());
				break;
			case 1:
				operate.setModeLoveBaby(this.getMac(), this.getSubChildNo());
				break;
			case 3:
				operate.setModeGoodSleep(this.getMac(), this.getSubChildNo());
				break;
			case 4:
				operate.setModeSuperCool(this.getMac(), this.getSubChildNo());
				break;
			case 5:
				operate.setModeQuickWarn(this.getMac(), this.getSubChildNo());
				break;
			}
			break;
		case SmartAcConstants.Control.babyAge: // the baby's birth date (yyyy-MM-dd), kept by the cloud
			final String bday = getOpValue().toString();
			// The user id is read now, before the asynchronous call, so the callback can use it as
			// a cache key.
			final String userId = new SDkPref_(context).userId().get();
			// Whatever thread OpManager calls back on, this handler moves the UI and preference
			// work onto the main thread.
			final Handler main = new Handler(Looper.getMainLooper());
			// The payload is "1-", the sub-child number, "_" and the date string, so sub-child 2
			// gives "1-2_" followed by the date.
			OpManager_.getInstance_(context).setBabyBrithday(getMac(), "1-" + getSubChildNo() + "_" + bday,
					new OpManager.RetCallback() {
						@Override
						public void exeResult(final int res) {
							main.post(new Runnable() {
								@Override
								public void run() {
									Loading.close();
									// Loading is closed on every result, but the date is written
									// to preferences only when the result equals SUC.
									if (res == SUC) {
										PreferHelper.setBabyAgeYMD(userId, getMac(), String.valueOf(getSubChildNo()), bday);
									}
								}
							});
						}
					});
			break;
		}
	}

}
