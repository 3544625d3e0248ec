/*
 * Shows a confirm screen that switches dehumidifying on for the current device. Confirm sends the
 * command through a StarBoxOperation, and the screen closes with a fade once onCommandResult
 * reports success. A failed command shows a toast and keeps the screen open, while cancel closes
 * it directly.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_auto_humuidity_tip)
public class AutoHumidityActivity extends StarboxLibBaseActivity {
	@ViewById
	TextView statusText;
	@Extra
	String deviceMac;
	@Bean
	UserDeviceManager deviceManager;
	private Device currentDevice;
	@Bean
	StarBoxOperation operation;
	
	@AfterViews
	void initViews() {
		// The status text shows the deviceMac extra as it was passed in.
		statusText.setText(deviceMac);
		// The injected operation is replaced by the one OperationFactory builds for this string,
		// cast to StarBoxOperation.
		operation = (StarBoxOperation) OperationFactory.generateOperation(
				this, "111c1200240008100d8101504018030000000000000000000000000000000000");

		currentDevice = deviceManager.getCurrDevice();
	}
	
	@Click
	void onConfirmClicked() {
		// Without a current device the tap does nothing and no loading dialog appears.
		if(currentDevice!=null){
		    LoadingDialog.show(this);
		    operation.setSwitchDeHumi(currentDevice.getMac(), true, currentDevice.getSubNo());
		    // Finishes in onCommandResult once the command has succeeded.
		}
	}

	@Click
	void onCancelClicked() {
		finishWithAnimation();
	}

	private void finishWithAnimation() {
		finish();
		// Called right after finish so that this screen closes with fade_out.
		overridePendingTransition(R.anim.anim_null, android.R.anim.fade_out);
	}

	@Override
	public void onCommandResult(uSDKErrorConst result) {
		LoadingDialog.dismiss();
		if (result != uSDKErrorConst.RET_USDK_OK) {
			ToastUtil.show(this,R.string.string_op_error);
		} else {
			finishWithAnimation();
		}
	}

}
