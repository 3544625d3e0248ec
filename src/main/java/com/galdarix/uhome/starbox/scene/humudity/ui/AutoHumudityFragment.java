/*
 * Asks whether to turn on automatic dehumidifying and records the answer both in shared
 * preferences and on the device. Yes stores AUTO_HUMUDITY true and FIRST_HUMUDITY false, then
 * sends attribute "20d00G" with "30d001". No stores the opposite flags and sends "30d000". On
 * either outcome, success or failure, the command callback returns to MainActivity.resetDeviceMode
 * on the UI thread.
 */
package com.galdarix.uhome.starbox.scene.humudity.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public class AutoHumudityFragment extends BaseControllFragment implements View.OnClickListener {

	private RelativeLayout mBtnYes;
	private RelativeLayout mBtnNo;
	public static final String TAG = "AutoHumudityFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_auto_humuidity_tip, null);
		initTitleBar(view);
		initButtomView(view);
		setupViews(view);
		return view;
	}

	private void setupViews(View view) {
		mBtnYes = (RelativeLayout)view.findViewById(R.id.button_yes);
		mBtnNo = (RelativeLayout)view.findViewById(R.id.button_no);
		mBtnNo.setOnClickListener(this);
		mBtnYes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the yes and no buttons get this listener in setupViews, so one of the two cases
		// sets the attribute.
		uSDKDeviceAttribute deviceAttribute = null;
		switch (v.getId()) {
		case R.id.button_yes:
			SharedPreferencesHelper.setParam(getActivity(), "AUTO_HUMUDITY", true);
			// HumudityFragment reads FIRST_HUMUDITY after dehumidifying stops and opens mode 7
			// while it is true, so answering No brings this question back next time.
			SharedPreferencesHelper.setParam(getActivity(), "FIRST_HUMUDITY", false);
			deviceAttribute = new uSDKDeviceAttribute(
					"20d00G", "30d001");
			break;
		case R.id.button_no:
			SharedPreferencesHelper.setParam(getActivity(), "AUTO_HUMUDITY", false);
			SharedPreferencesHelper.setParam(getActivity(), "FIRST_HUMUDITY", true);
			deviceAttribute = new uSDKDeviceAttribute(
					"20d00G", "30d000");
			break;
		default:
			break;
		}
		
		USDKDeviceManager.getInstance().setSubDeviceSettingComd(
                deviceAttribute, mOnExcuteOrderCompletedListener);
	}
	
	/**
	 * The result is posted through runOnUiThread, so resetDeviceMode runs on the UI thread
	 * whichever thread calls back. The call is skipped when the fragment has no activity, and the
	 * cast requires the host to be MainActivity.
	 */
	private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {

        @Override
        public void onExcuteSuccess() {
            Log.i("AutoHumudityFragment", "命令执行成功");
            if(getActivity() != null)
            	getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						((MainActivity)getActivity()).resetDeviceMode();
					}
				});
            
        }

        @Override
        public void onExcuteFailed(uSDKErrorConst errorCode) {
            // A failure resets the mode exactly as success does; the error value and name are only
            // logged.
            Log.i("AutoHumudityFragment", "命令执行失败===value" + errorCode.getValue() + ",name=" + errorCode.name());
            if(getActivity() != null)
            	getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						((MainActivity)getActivity()).resetDeviceMode();
					}
				});
        }

    };
}
