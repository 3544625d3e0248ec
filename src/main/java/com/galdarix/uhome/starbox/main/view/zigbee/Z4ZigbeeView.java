/*
 * Fills a row for a dimmable LedZgb device. getView reuses or inflates layout_zigbee_z4, then init
 * finds the views and initUI draws the power state and brightness bar. Both the on/off button and
 * the end of a seek-bar drag send "setLED" through the presenter with an argument of the form
 * subNo_1_value. Each success stores that argument on the device and reruns initUI, so the icon,
 * button and bar are redrawn from the device. The timing row opens ZigbeeTimingSettingActivity_
 * with the device id.
 */
package com.galdarix.uhome.starbox.main.view.zigbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.LedZgb;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.ZigbeeTimingSettingActivity_;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

public class Z4ZigbeeView implements OnClickListener {

	Context mContext;

	private View mView;
	LedZgb mZigbee;

	private ViewGroup layoutTiming;
	private TextView text_time_value;// 定时文字描述

	private ImageView image_btn;
	
	private SeekBar id_seekbar;		// 灯光调节灯光亮度

	private ImageView imageview_zigbee;

	private TextView textview_status;

	private ZigbeeHomePresenter mPresenter;

	private Z4ZigbeeView(Context context, BaseZigbee zigbee, ZigbeeHomePresenter presenter) {
		mContext = context;
		// A device that is not a LedZgb fails this cast with ClassCastException.
		mZigbee = (LedZgb) zigbee;
		mPresenter = presenter;
	}

	public static View getView(Context context, BaseZigbee zigbee, View view, ZigbeeHomePresenter presenter) {
		return new Z4ZigbeeView(context, zigbee, presenter).getCustomView(view);
	}

	private View getCustomView(View view) {
		if (view == null) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.layout_zigbee_z4, null);
		} else {
			mView = view;
		}
		init();
		initUI();
		return mView;
	}

	private void init() {
		
		layoutTiming = (ViewGroup) mView.findViewById(R.id.layout_timing);
		layoutTiming.setOnClickListener(this);

		imageview_zigbee = (ImageView) mView.findViewById(R.id.imageview_zigbee);
		textview_status = (TextView) mView.findViewById(R.id.textview_status);

		image_btn = (ImageView) mView.findViewById(R.id.image_btn);
		image_btn.setOnClickListener(this);

		id_seekbar = (SeekBar)mView.findViewById(R.id.id_seekbar) ;
		text_time_value = (TextView) mView.findViewById(R.id.text_time_value);
	}

	/**
	 * Reruns after every successful command. It resets the bar to the device's led value and sets
	 * the seek listener again, which replaces the earlier listener rather than adding a second
	 * one.
	 */
	final void initUI() {
		
		if (mZigbee.isPowerOn()) {
			imageview_zigbee.setImageResource(R.drawable.ic_z3_on);
			image_btn.setImageResource(R.drawable.ic_switch_off);
			textview_status.setText("关");
		} else {
			imageview_zigbee.setImageResource(R.drawable.ic_z3_off);
			image_btn.setImageResource(R.drawable.selector_zigbee_btn_on);
			textview_status.setText("开");
		}
		id_seekbar.setProgress(mZigbee.getLedValue());
		// Only the end of a drag sends a command. onProgressChanged and onStartTrackingTouch do
		// nothing, so neither dragging nor the setProgress call above sends anything.
		id_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				userProgress = seekBar.getProgress() ;
				String tempStr = "" ;
				// Pads the progress to three digits: 100 stays "100", 45 becomes "045" and 7
				// becomes "007".
				if(userProgress==100){
					tempStr = "100" ;
				}else if(userProgress>9){
					tempStr = "0"+userProgress ;
				}else if(userProgress>=0){
					tempStr = "00"+userProgress ;
				}
				ToastUtil.showToast(mContext, "亮度为:"+userProgress+"%");
				// The toast shows the plain percentage, while the command carries the padded form.
				op(tempStr) ;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}
	
	/**
	 * Holds the last brightness released on the bar, and stays -1 until the first drag ends.
	 */
	int userProgress = -1 ;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_timing:
			// 跳转到定时界面
			ZigbeeTimingSettingActivity_.intent(mContext).devMac(mZigbee.getId()).start();
			break;

		case R.id.image_btn:
			
			// The button toggles only between "0" and "100", so switching a lamp back on sends 100
			// rather than the level the bar was at before.
			String value = mZigbee.isPowerOn() ? "0" : "100";
			final String arg = mZigbee.subNo + "_1_" + value;
			// The indicator is closed in the callback for both success and failure.
			Loading.show(mContext);
			
			mPresenter.op(mZigbee, "setLED", mZigbee.getMac(), arg,new OpManager.RetCallback() {
				
				@Override
				public void exeResult(int resultCode) {
					switch (resultCode) {
					case 1:
						// On result 1 the device keeps the sent arg and initUI redraws from it;
						// any other code shows a failure toast and changes nothing.
						mZigbee.setValue(arg);
						initUI() ;
						break;

					default:
						ToastUtil.showToast(mContext, "发送失败");
						break;
					}
					Loading.close();
				}
			});
			
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Called by the seek bar with the padded string. For getSubNo 2 at 45%, arg becomes "2_1_045",
	 * and on success it is stored and the row redrawn, as on the button path.
	 */
	final void op(String tempStr){
		final String arg = mZigbee.getSubNo() + "_1_" + tempStr;
		Loading.show(mContext);
		
		mPresenter.op(mZigbee, "setLED", mZigbee.getMac(), arg,new OpManager.RetCallback() {
			
			@Override
			public void exeResult(int resultCode) {
				switch (resultCode) {
				case 1:
					mZigbee.setValue(arg);
					initUI() ;
					break;

				default:
					ToastUtil.showToast(mContext, "发送失败");
					break;
				}
				// Runs after either branch, so the loading indicator never outlives the result.
				Loading.close();
			}
		});
	}
	
}
