/*
 * Single-method contract for running a device command with an Android Context.
 */
package com.galdarix.uhome.starbox.device;

import android.content.Context;

public interface Controlable {
	
	 /**
	  * 设备控制
	  */
	public void doControl(Context context);


}
