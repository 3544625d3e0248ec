/*
 * Shows a running dehumidify session with a spinning icon and the current indoor humidity, and
 * lets the user stop it. On resume, while Stop is visible, it starts the rotation and sends a
 * "dehumidifyDoing" request. Stop freezes the icon, shows completion text with the humidity read
 * at that moment, swaps Stop for Back and sends the stop attribute to the device. If the stop
 * succeeds, it may jump to mode 7 and reports "dehumidifyDone". Back leaves through
 * MainActivity.resetDeviceMode.
 */
package com.galdarix.uhome.starbox.scene.humudity.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BussinessControlReqHelper;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public class HumudityFragment extends BaseControllFragment {
	
	public static final String TAG = "HumudityFragment";
	
	private TextView mHumudityTipText;
	private TextView mHumudityTipDetailText;
	
	/**
	 * Holds the humidity last written to the detail text, so the sub device listener only rewrites
	 * it when the reading changes.
	 */
	private String mLastHumudityValue;
	private ImageView mTempAnim;

	private RelativeLayout mStopBtn;
	private RelativeLayout mBtnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_humudity, null);
		initTitleBar(view);
		initButtomView(view);
		setupView(view);
		Logger.d("OOM", "HumudityFragment onCreateView");
		return view;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Logger.d("OOM", "HumudityFragment onCreate");
    }

	@Override
	public void onResume() {
		super.onResume();
		// 图片旋转，表示除湿中
		if (mStopBtn.getVisibility() == View.VISIBLE) {
			// Stop stays visible until it is pressed, so each resume before that restarts the spin
			// and resends dehumidifyDoing; after stopping, neither happens.
			startHumudity();
		}

        Logger.d("OOM", "HumudityFragment onResume");
	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops the rotation while the page is hidden; onResume starts it again if the session is
		// still running.
		mTempAnim.clearAnimation();
		Logger.d("OOM", "HumudityFragment onPause");
	}
	@Override
	public void onStop() {
		super.onStop();
		Logger.d("OOM", "HumudityFragment onStop");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("OOM", "HumudityFragment onDestroy");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.d("OOM", "HumudityFragment onDestroyView");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Logger.d("OOM", "HumudityFragment onDetach");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.d("OOM", "HumudityFragment onAttach");
	}
	

	/**
	 * Sets the starting state: Stop visible, Back hidden, and the in-progress texts filled with
	 * the current humidity.
	 */
	private void setupView(View view) {
		mTempAnim = (ImageView) view.findViewById(R.id.anim_humidity);
		mStopBtn = (RelativeLayout) view.findViewById(R.id.btn_stop_humudity);
		mStopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTempAnim.clearAnimation();
				mHumudityTipText.setText(getResources().getString(R.string.humudity_tip_complete));
				// Read once and stored, so a later sub device update showing the same value does
				// not overwrite the completion text.
				String hum = getHumudityValue();
				mHumudityTipDetailText.setText(String.format(getResources().getString(R.string.humudity_tip_complete_detail),hum));
				mLastHumudityValue = hum;
				mStopBtn.setVisibility(View.GONE);
				mBtnBack.setVisibility(View.VISIBLE);
				// The UI has already switched to completed before this command is sent; if the
				// command fails, only a toast appears and the view stays as it is.
				stopRemoveDampness();
			}
		});
		mStopBtn.setVisibility(View.VISIBLE);

		mBtnBack = (RelativeLayout) view.findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((MainActivity) getActivity()).resetDeviceMode();
						}
					});
			}
		});
		mBtnBack.setVisibility(View.GONE);

		mHumudityTipText = (TextView) view.findViewById(R.id.mode_humidity_txt1);
		mHumudityTipDetailText = (TextView) view.findViewById(R.id.mode_humidity_txt2);
		mHumudityTipText.setText(getResources().getString(R.string.humudity_tip_ing));
		mHumudityTipDetailText.setText(String.format(getResources().getString(R.string.humudity_tip_detail),getHumudityValue()));
	}
	private void startHumudity() {
		// Rotates 0 to 359 degrees about the image centre at one turn per 1000 ms with a linear
		// rate; 10000 repeats keep it turning for about 2.8 hours.
		mTempAnim.clearAnimation();
		//动画
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
    			Animation.RELATIVE_TO_SELF, 0.5f);
		//循环执行动画，动画重复模式
        rotate.setRepeatMode(Animation.RESTART);
		//设置动画重复执行的次数
        rotate.setRepeatCount(10000);
		//设置动画执行一周的时间
        rotate.setDuration(1000);
		//设置线性插入器
		LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        mTempAnim.startAnimation(rotate);
        
		//MAC地址+开始工作+sub_dev_number
		if(StartBoxDeviceManager.getInstance().getCurrentDevice() != null
				&& StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null){
			// Without a sub device, the request is skipped but the animation still runs.
			String subDeviceNumber = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().getDeviceNumber();
			BussinessControlReqHelper.requestBussiness(StartBoxDeviceManager
					.getInstance().getCurrentDeviceMac(), "dehumidifyDoing",
					subDeviceNumber , new OnHttpExcuteEndListener() {

						@Override
						public void onHttpErr(int errorCode) {
							
						}

						@Override
						public void onExcuteSuccess(BaseHttpResult resuleEntity) {
							
						}

						@Override
						public void onExcuteFailed(int code, String message) {
							
						}
					});
		}
	}
	private String getHumudityValue(){
		// Falls back to "50" when currentDeviceNotEmptyCheck returns false, so the tip text always
		// has a number to format.
		String humudityValue = "50";
		if(currentDeviceNotEmptyCheck()){
		    humudityValue = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().getIndoorHumidity();
		}
		Logger.i("HumudityFragment", "getHumudityValue--value = "+ humudityValue );
		return humudityValue;
	}
//	停止除湿
	private void stopRemoveDampness(){
		// Sends attribute "20d00y" with "30d000" to the current sub device; the result arrives in
		// mOnExcuteOrderCompletedListener.
		uSDKDeviceAttribute deviceAttribute = new uSDKDeviceAttribute(
				"20d00y", "30d000");
		USDKDeviceManager.getInstance().setSubDeviceSettingComd(deviceAttribute,
                mOnExcuteOrderCompletedListener);
	}
	private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {

        @Override
        public void onExcuteSuccess() {
            Logger.i("HumudityFragment", "命令执行成功");
            if(getActivity() != null)
            	getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mTempAnim.clearAnimation();
						ToastUtil.showToast(getActivity(), "关闭除湿成功");
						
						if(getActivity() != null){
							
							// Defaults to true, so until AutoHumudityFragment stores false (its
							// Yes answer), every successful stop switches to mode 7.
							boolean mIsFirstHumudity = (Boolean) SharedPreferencesHelper
									.getParam(getActivity(),
											"FIRST_HUMUDITY",
											true);
							//是否是首次去湿，如果是自动跳转至自动去湿
							if(mIsFirstHumudity && getActivity() != null){
								((MainActivity)getActivity()).onModeSelect(7);
							}
							if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
									&& StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null) {
								
								ComplexDevice mCurrentComplexDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
								// Example: sub device type "A" and number "1" give "A-1".
								String args = mCurrentComplexDevice.getSubDeviceYype() + "-" + mCurrentComplexDevice.getDeviceNumber();
								BussinessControlReqHelper.requestBussiness(
										StartBoxDeviceManager.getInstance().getCurrentDeviceMac(),
										"dehumidifyDone", args,
										new OnHttpExcuteEndListener() {
	
											@Override
											public void onHttpErr(int errorCode) {
												
											}
	
											@Override
											public void onExcuteSuccess(BaseHttpResult resuleEntity) {
												
											}
	
											@Override
											public void onExcuteFailed(int code,
													String message) {
												
											}
										});
							}
						}
					}
				});
            
            
        }

        @Override
        public void onExcuteFailed(uSDKErrorConst errorCode) {
            Logger.i("HumudityFragment", "命令执行失败===value" + errorCode.getValue() + ",name=" + errorCode.name());
            if(getActivity() != null)
            	getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed stop only shows a toast; the completed view and the Back button
						// stay in place.
						ToastUtil.showToast(getActivity(), "关闭除湿失败");
					}
				});
        }
    };
	/**
	 * When a non-null sub device change arrives, it reads the humidity on the UI thread and
	 * updates the detail text if the reading differs from mLastHumudityValue. For example, a
	 * reading of "48" after a last value of "50" rewrites the text and stores "48". The resources
	 * come from the application context.
	 */
	private StartBoxDeviceManager.OnCurrentSubDeviceChangeListenr mChangeListenr = new StartBoxDeviceManager.OnCurrentSubDeviceChangeListenr() {
		@Override
		public void onSubDeviceChanged(ComplexDevice subDevice) {
			Logger.i(TAG,"humudity change" + (subDevice == null) + (subDevice == null || subDevice.getmFirstSubDevice() == null) + subDevice);
			
			if (subDevice != null) {
				if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Logger.i(TAG,"humudity change" +getHumudityValue());
							String humudity = getHumudityValue();
							if(!humudity.equals(mLastHumudityValue)){
								mHumudityTipDetailText.setText(String.format(StarboxApplication.getAppContext().getResources().getString(R.string.humudity_tip_detail),humudity));
								mLastHumudityValue = humudity;
							}
						}
					});
			}
		}
	};

}
