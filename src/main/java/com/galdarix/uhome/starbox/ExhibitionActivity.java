/*
 * Shows a full-screen exhibition image and closes itself on demand. The image is picked from the
 * exhibition_version string resource, and for version 1 also from the MODE_FLAG extra of the
 * launching intent. The screen closes from the stop button or from a broadcast carrying
 * CLOSE_EXHIBITION_INTETN. The receiver is registered in onResume and unregistered in onPause, so
 * the broadcast only closes the screen while it is in the foreground.
 */
package com.galdarix.uhome.starbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ExhibitionActivity extends BaseActivity {

	private static final String TAG = "ExhibitionActivity";
	private RelativeLayout mStopButton;
	public static final String CLOSE_EXHIBITION_INTETN = "com.galdarix.uhome.starbox.closeexhibition";
	/**
	 * Finishes this activity when the close action arrives; the action check repeats what the
	 * IntentFilter built in onResume already restricts.
	 */
	BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(CLOSE_EXHIBITION_INTETN)) {
				ExhibitionActivity.this.finish();
			}
		}
	};
	private ImageView mBackGroundImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exhibition);
		mBackGroundImage = (ImageView) findViewById(R.id.background_img);
		// "0" or a null result logs an error and keeps the layout's own image. Any value other
		// than "0" to "3" also keeps it, but without a log.
		String verison = getString(R.string.exhibition_version);
		if (verison == null || verison.equals("0")) {
			Logger.e(TAG, "get exhibition_version error");
		} else if (verison.equals("1")) {
			Intent intent = getIntent();
			if (intent != null) {
				// A missing extra counts as 1, so a plain launch shows the add_humu image. Values
				// other than 1 or 2 leave the layout image unchanged.
				int modeflag = intent.getIntExtra("MODE_FLAG", 1);
				if (modeflag == 1) {
					mBackGroundImage.setImageResource(R.drawable.exhibition_add_humu);
				} else if (modeflag == 2) {
					mBackGroundImage.setImageResource(R.drawable.exhibition_wind);
				}
			}
		} else if (verison.equals("2")) {
			mBackGroundImage.setImageResource(R.drawable.exhibition_wind);
		} else if (verison.equals("3")) {
			mBackGroundImage.setImageResource(R.drawable.exhibition_humu);
		}
		
		mStopButton = (RelativeLayout) findViewById(R.id.btn_stop);
		// Pressing stop only finishes the activity; together with the broadcast it is one of the
		// two ways the screen closes.
		mStopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				USDKDeviceManager.OnExcuteOrderCompletedListener excuteOrderListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {

					@Override
					public void onExcuteSuccess() {
						Logger.i(TAG, "设置上下摆风成功");
					}

					@Override
					public void onExcuteFailed(uSDKErrorConst errorCode) {
						Logger.i(TAG, "设置上下摆风失败errorCode = "+ errorCode);
					}
				};
				ExhibitionActivity.this.finish();
			}
		});
	}
	private void adjustWindDirection(String direction,String args, USDKDeviceManager.OnExcuteOrderCompletedListener listener) {
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null && StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null) {
			ComplexDevice device = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
			ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			HashMap<String, uSDKDeviceAttribute> attr = device.getComplexDevice().getAttributeMap();
			Iterator<java.util.Map.Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet().iterator();
			while (iter.hasNext()) {
				java.util.Map.Entry<String, uSDKDeviceAttribute> entry = iter
						.next();
				String key = entry.getKey();
				if (key.startsWith("20d")) {
					if (key.equals(direction)) {
						uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(direction, args);
						list.add(attribute);
					} else {
						uSDKDeviceAttribute val = entry.getValue();
						if (TextUtils.isEmpty(val.getAttrvalue())) {
							val.setAttrvalue("30d000");
						}
						list.add(val);
					}
				}
			}
			Logger.i(TAG, "adjustWindSpeed = cmd size = " + list.size() + list.toString());
			if (list.size() == 45) {
				USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device, list, listener, "3");
			}
		} else {
			Logger.e(TAG, "Device is null");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Must stay paired with the unregister call in onPause: Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered, and a
		// receiver left registered would leak past the activity.
		registerReceiver(mCloseReceiver, new IntentFilter(CLOSE_EXHIBITION_INTETN));
	}
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mCloseReceiver);
	}

}
