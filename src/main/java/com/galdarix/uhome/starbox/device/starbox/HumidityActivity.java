/*
 * Screen that stays open only while the current unit's mode is MODE_AUTO_DEHUMI, showing the room
 * title, a spinning icon and a text for the indoor humidity passed in on launch. Tapping smart
 * sends a smart-mode command through StarBoxOperation, and the command result closes the screen.
 * Status pushes for this unit close it on power-off or a mode change, opening AutoHumidityActivity
 * first when smart mode was asked for but not reached; otherwise they refresh the humidity text.
 * Online changes show or hide the mode area.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.AppConstant;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_humudity)
public class HumidityActivity extends StarboxLibBaseActivity
{
	@ViewById
	TextView titleView;
	@ViewById
	TextView statusText;
	@ViewById
	ImageView refreshIcon;
	@ViewById
	RelativeLayout modeLayout;

	@Extra
	String deviceTitle;
	@Extra
	int lastHumidity;
	@Extra
	int deviceType;

	@Bean
	UserDeviceManager deviceManager;
	@Bean
	DeviceStatusHelper deviceHelper;
	
	@Bean
	StarBoxOperation operation;

	/**
	 * Set by onSmartClick and never cleared; onSubStatusChange reads it when the unit leaves
	 * MODE_AUTO_DEHUMI.
	 */
	private boolean smartRequested;
	
	/**
	 * Picks one of three texts: below 50, from 50 to 70 inclusive, and above 70; for example, 70
	 * gets the middle text and 71 the last.
	 */
	private void showHumidityText(int humidity)
	{
		String tmp = "";
		if (humidity < 50)
		{
			tmp = "当前湿度为" + humidity + "%,不建议除湿";
		} else if (humidity>=50 && humidity <= 70)
		{
			tmp = "当前湿度为" + humidity + "%,舒适";
		} else
		{
			tmp = "当前湿度为" + humidity + "%,不舒适";
		}
		statusText.setText(tmp);
	}
	
	private void startRotation()
	{
		// Clears any running animation first so that repeated calls do not stack. One turn around
		// the icon's centre takes 1 s and repeats 10000 times, about 2.8 hours.
		refreshIcon.clearAnimation();
		RotateAnimation ra = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setRepeatMode(Animation.RESTART);
		ra.setRepeatCount(10000);
		ra.setDuration(1000);
		ra.setInterpolator(new LinearInterpolator());
		refreshIcon.startAnimation(ra);
	}

	@AfterViews
	void initViews()
	{
		titleView.setText(deviceTitle);
		startRotation();
		showHumidityText(lastHumidity);
	}
	
	@Click
	void onSmartClick()
	{
		LoadingDialog.show(this);
		Device currDev = deviceManager.getCurrDevice();
		// The flag is set before the command goes out, so a status push that arrives before
		// onCommandResult already sees it.
		this.smartRequested = true;
		operation.setModeSmart(currDev.getMac(), currDev.getSubNo());
	}

	private void exitWithAnimation() {
		finish();
		// Called right after finish, this makes the closing transition a fade-out.
		overridePendingTransition(R.anim.anim_null, android.R.anim.fade_out);
	}
	
	@Override
	public void onCommandResult(uSDKErrorConst result)
	{
		// The screen closes on success and on failure alike; only a failure shows a toast.
		if (result != uSDKErrorConst.RET_USDK_OK) {
			ToastUtil.show(this, R.string.string_op_error);
		}
		LoadingDialog.dismiss();
		exitWithAnimation();
	}

	@Override
	public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> onlines)
	{
		Device currDevice = deviceManager.getCurrDevice();
		if (currDevice != null) {
			// Hides the mode area for devices that isNotStarBox reports true for; with no current
			// device nothing changes.
			this.modeLayout.setVisibility(this.deviceHelper.isNotStarBox(currDevice) ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void onSubStatusChange(DeviceAttrMessage attrMsg) {
		uSDKComplexDevice subDev = (uSDKComplexDevice) attrMsg.getMessageTag();
		Device curDev = this.deviceManager.getCurrDevice();
		if (curDev.getMac().equals(subDev.getDeviceMac()) &&
			String.valueOf(curDev.getSubNo()).equals(subDev.getSubDeviceNumber())) {
               // Exits when the device is powered off.
               if (!deviceHelper.isPowerOn(this, curDev)) {
                       exitWithAnimation();
               } else {
                       int mode = deviceHelper.getStarBoxMode(this, curDev);
                       // For any mode other than auto dehumidifying the screen closes. AutoHumidityActivity
                       // opens first if smart mode was requested and the device is not in smart
                       // mode.
                       if (mode != AppConstant.MODE_AUTO_DEHUMI) {
                    	   if (this.smartRequested && !this.deviceHelper.isSmartMode(this, curDev)) {
                    		   LoadingDialog.dismiss();
                    		   AutoHumidityActivity_.intent(this).roomName(this.deviceTitle).start();
                    		}
                    	   exitWithAnimation();
                       } else {
                    	   int nowHum = this.deviceHelper.getHumidityIndoor(this, curDev);
                    	   // The text is redrawn only when the reading changes, and lastHumidity
                    	   // tracks the value shown.
                    	   if (nowHum != this.lastHumidity) {
                               showHumidityText(nowHum);
                               this.lastHumidity = nowHum;
                           }
                       }
               }
		}
	}
}
