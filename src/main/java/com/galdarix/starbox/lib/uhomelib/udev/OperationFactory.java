/*
 * Maps a device-type string to the Operation that controls it. generateOperation compares devType
 * against fixed strings using case-sensitive equals and returns the AC, StarBox, MC, CN or
 * FreshAir operation from that class's getInstance_; two strings each lead to the AC and FreshAir
 * operations. Any other value gets a no-op Operation.
 */
package com.galdarix.starbox.lib.uhomelib.udev;

import android.content.Context;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.other.CNOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.other.FreshAirOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.other.MCOperation_;

import org.androidannotations.annotations.EBean;

import java.util.HashMap;
import java.util.Map;

@EBean
public class OperationFactory {

	/**
	 * Each literal is the receiver of equals, so a null devType raises nothing and falls to the
	 * final branch, as does an uppercase spelling of a known string.
	 */
	public static Operation generateOperation(Context context, String devType) {
		if ("00000000000000008080000000041410".equals(devType)
				|| "01c12002400081034080000000100000".equals(devType)) {
			return HomeACOperation_.getInstance_(context);
		} else if ("111c1200240008100d8101504018030000000000000000000000000000000000"
				.equals(devType)) {
			return StarBoxOperation_.getInstance_(context);
		} else if ("111c120024000810330200118999990000000000000000000000000000000000"
				.equals(devType)) {
			return MCOperation_.getInstance_(context);
		} else if ("111c120024000810210100118999960000000000000000000000000000000000"
				.equals(devType)) {
			return CNOperation_.getInstance_(context);
		} else if ("111c1200240008100d8101504018000000000000000000000000000000000000"
				.equals(devType)
				|| "111c1200240008100d8101504018004500000000000000000000000000000000"
						.equals(devType)) {
			return FreshAirOperation_.getInstance_(context);
		} else {
			// unknown device type: an operation that does nothing
			return new Operation() {

				@Override
				public void powerOn(String mac, int... index) {

				}

				@Override
				public void powerOff(String mac, int... index) {

				}

				@Override
				public boolean isPowerOn(String mac, int index) {
					return false;
				}

				@Override
				public boolean isOnline(String mac, int index) {
					return false;
				}

				@Override
				public SparseArray<String> getAttributeValue(String mac,
						String cuid, int... index) {
					return null;
				}

				@Override
				public SparseArray<HashMap> getAllAttribute(String mac,
						int... index) {

					return null;
				}

				@Override
				public Map<String, String> getParam(String mac, int index) {
					return null;
				}
			};
		}
	}
}
