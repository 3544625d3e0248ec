/*
 * Offers the air-conditioner modes as five tappable views for six mode numbers, with 4 and 5
 * sharing one view. A tap becomes a mode number passed to the registered ModeChangeListener. For
 * some modes a one-time guide screen opens instead, and dehumidifying at indoor humidity of 70 or
 * below first asks for confirmation. updateSelection records the mode in effect, highlights its
 * view and switches the shared view between super cooling and super heating.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 模式选择：0 智控，1 宝宝，2 除湿，3 睡眠，4 超级制冷，5 超级制热
 */
@EFragment(R.layout.mode_select_layout)
public class AirModeSelectFragment extends StarBoxLibBaseFragment implements View.OnClickListener{

	@ViewById(R.id.mode_humudity)ViewGroup humidityModeView;
	@ViewById(R.id.mode_sleep)ViewGroup sleepModeView;
	@ViewById(R.id.mode_baby)ViewGroup babyModeView;
	@ViewById(R.id.mode_cool)ViewGroup coolModeView;
	@ViewById(R.id.txt_mode_cool)TextView coolModeText;
	@ViewById(R.id.img_mode_cool)ImageView coolModeIcon;
	@ViewById(R.id.mode_zhikong)ViewGroup zhikongModeView;

	@Bean
    OpManager modeService;
	
	/**
	 * Supplies the indoor humidity and whether the device is heating, both read for the current
	 * device.
	 */
	@Bean
    DeviceStatusHelper deviceTypeChecker;
	
	@Bean
	UserDeviceManager userDeviceManager;
	private ModeChangeListener modeListener;
	/**
	 * The mode last passed to updateSelection. It starts at 0, matching the preselected 智控 view.
	 */
	private int currentMode = 0;

	/**
	 * The humidity dialog currently open; both dialog listeners read it to dismiss it.
	 */
	Dialog dialog  = null;

	@AfterViews
	void initViews() {
		zhikongModeView.setSelected(true);
		zhikongModeView.setOnClickListener(this);

		babyModeView.setOnClickListener(this);
		sleepModeView.setOnClickListener(this);
		humidityModeView.setOnClickListener(this);
		coolModeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Device device = userDeviceManager.getCurrDevice();
		// The guide flags and checks are kept per mac and subNo, so without a current device every
		// tap is ignored.
		if (null == device) {
			return;
		}
		String mac = device.getMac();
		int subNo = device.getSubNo();
		switch(v.getId()){
			case R.id.mode_zhikong:
				int curveGuideState = BabyDeviceUtils.getCurveGuideState(mac, subNo);
				// State 1 opens the curve guide and moves the state to 2, without changing the
				// mode, so a later tap is needed to switch.
				if (1 == curveGuideState) {
					// 进入智控曲线引导页
					BabyDeviceUtils.setCurveGuideState(mac, subNo, 2);
					IntellCurveFirstActivity_.newBuilder(AirModeSelectFragment.this).mac(mac).subNo(subNo).start();
				} else {
					changeMode(0);
				}
				break;
			case R.id.mode_baby:
			// The baby and sleep guides open only while their flag is set, and the flag is cleared
			// first, so the next tap changes the mode.
			if (BabyDeviceUtils.isBabyGuideNeeded(mac, subNo)) {
				BabyDeviceUtils.setBabyGuideNeeded(mac, subNo, false);
				BabyGuideActivity_.intent(AirModeSelectFragment.this).mac(mac).subNo(subNo).start();
			} else {
				changeMode(1);
			}
			break;
			case R.id.mode_sleep:
				if (BabyDeviceUtils.isSleepGuideNeeded(mac, subNo)) {
					BabyDeviceUtils.setSleepGuideNeeded(mac, subNo, false);
					GoodSleepGuideActivity_.createBuilder(AirModeSelectFragment.this).mac(mac).subNo(subNo).start();
				} else {
					changeMode(3);
				}
			break;
			case R.id.mode_humudity:
				int humidity = deviceTypeChecker.getHumidityIndoor(getActivity() , device);
				// At 70% or below the user is asked first; only above 70 does the tap switch
				// straight to mode 2.
				if(humidity <=70){
					showHumidityDialog(humidity);
				}else{
					changeMode(2);
				}
			break;

			case R.id.mode_cool:
				// One view serves both super modes: 5 while the device heats, 4 otherwise.
				boolean isHeat = deviceTypeChecker.isHeatMode(getActivity(), device);
				if (isHeat) {
					changeMode(5);
				} else {
					changeMode(4);
				}
			break;
		}
	}

    private void showHumidityDialog(int  humidityValue){
		// An earlier dialog is closed first, so only one stays open and the listeners dismiss the
		// right one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		String humidityString = "当前湿度"+humidityValue+"%";;
		String msgString = ",不建议开启除湿";
		// Both branches produce the same "当前湿度X%" prefix and differ only in wording. For example,
		// 60 gives "当前湿度60%,比较舒适,不建议开启除湿" and 30 gives "当前湿度30%,不建议开启除湿".
		if(humidityValue >=50 && humidityValue <= 70){ // 50-70 之间湿度比较舒适
			humidityString = "当前湿度"+humidityValue;
			msgString = "%,比较舒适,不建议开启除湿";
		}

		dialog = DialogHelper.createTwoBtnConfirmDialog(getActivity(), R.string.string_friendly_hint, humidityString +msgString,
				R.string.cancel, R.string.humudity_continue,
				new HumidityCancelListener(AirModeSelectFragment.this), new HumidityContinueListener(AirModeSelectFragment.this));
		dialog.show();

	}

	public void changeMode(int newMode) {
		// currentMode is not changed here, so a request for the mode already in effect is dropped.
		// Repeated taps for a new mode fire again until updateSelection records it.
		if(newMode != currentMode ){
			LoadingDialog.show(getActivity());
			if(modeListener != null){
				modeListener.onModeChange(newMode);
			}
		}
	}

	public void setModeListener(ModeChangeListener listener){
		this.modeListener = listener;
	}

	public void updateSelection(int mode){
		// All five views are cleared first, so modes 0 to 5 leave exactly one view selected and
		// any other value leaves none.
		currentMode = mode;
		zhikongModeView.setSelected(false);
		babyModeView.setSelected(false);
		sleepModeView.setSelected(false);
		humidityModeView.setSelected(false);
		coolModeView.setSelected(false);

		//超级制冷设置图片和文字
		if (deviceTypeChecker.isHeatMode(getActivity(), userDeviceManager.getCurrDevice())) {
			//超级制热
			coolModeIcon.setImageResource(R.drawable.mode_heat_selecter);
			coolModeText.setText(R.string.mode_superheat);
		} else {
			//超级制冷
			coolModeIcon.setImageResource(R.drawable.mode_cool_selecter);
			coolModeText.setText(R.string.mode_supercool);
		}


		switch(mode){
		case 0:
			zhikongModeView.setSelected(true);
			break;
		case 1:
			babyModeView.setSelected(true);
			break;
		case 5:
		case 4:
			coolModeView.setSelected(true);
			break;
		case 2:
			humidityModeView.setSelected(true);
			break;
		case 3:
			sleepModeView.setSelected(true);
			break;
		}
	}

	static final class HumidityCancelListener implements View.OnClickListener {

		private final AirModeSelectFragment fragment;

		HumidityCancelListener(AirModeSelectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.dialog.dismiss();
		}
	}

	/**
	 * Dehumidifying is wanted although the room is not damp: the humidity mode is asked for.
	 */
	static final class HumidityContinueListener implements View.OnClickListener {

		private final AirModeSelectFragment fragment;

		HumidityContinueListener(AirModeSelectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			fragment.dialog.dismiss();
			fragment.changeMode(2);
		}
	}
}
