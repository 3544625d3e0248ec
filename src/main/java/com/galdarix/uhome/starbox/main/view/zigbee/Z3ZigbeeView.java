/*
 * Fills a row for a LightZgb switch. getView reuses or inflates layout_zigbee_z3; init then wires
 * the timing row and toggle button, and initUI draws the power state. The timing row opens
 * ZigbeeTimingSettingActivity_ with the device id passed as devMac. The button sends
 * "setIllumination" through the presenter with the opposite power value. A success result stores
 * the sent argument on the device and calls initUI again, so the row is redrawn from the updated
 * device.
 */
package com.galdarix.uhome.starbox.main.view.zigbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.LightZgb;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.ZigbeeTimingSettingActivity_;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

public class Z3ZigbeeView implements OnClickListener {

	Context mContext;

	private View mView;
	LightZgb mZigbee;

	private ViewGroup layoutTiming;
	private TextView text_time_value;//定时文字描述 

	private ImageView image_btn;

	private ImageView imageview_zigbee;
	
	private TextView textview_status;

	private ZigbeeHomePresenter mPresenter ;
	
	private Z3ZigbeeView(Context context, BaseZigbee zigbee,ZigbeeHomePresenter presenter) {
		mContext = context;
		// Any device other than a LightZgb fails this cast with ClassCastException.
		mZigbee = (LightZgb) zigbee;
		mPresenter = presenter ;
	}

	public static View getView(Context context, BaseZigbee zigbee, View view,ZigbeeHomePresenter presenter) {
		return new Z3ZigbeeView(context, zigbee,presenter).getCustomView(view);
	}

	private View getCustomView(View view) {
		if (view == null) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.layout_zigbee_z3, null);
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

		text_time_value = (TextView) mView.findViewById(R.id.text_time_value);
	}

	/**
	 * Also called from the command callback after a success, so it only sets images and text and
	 * registers no listeners. The button image shows the action opposite to the current power
	 * state.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_timing:
			// 跳转到定时界面
			ZigbeeTimingSettingActivity_.intent(mContext).devMac(mZigbee.getId()).start();
			break;

		case R.id.image_btn:
			// Sends the opposite of the current state: for subNo 2, a lamp that is on gives
			// "2_1_0", and one that is off gives "2_1_1".
			String value = mZigbee.isPowerOn() ? "0" : "1";
			final String arg =mZigbee.subNo+"_1_"+value;
			// The loading indicator shown here is closed in the callback on both branches, so it
			// stays up until the presenter reports a result.
			Loading.show(mContext);
			mPresenter.op(mZigbee,"setIllumination",mZigbee.getMac(), arg , new OpManager.RetCallback() {
				
				@Override
				public void exeResult(int reuslt) {
					switch (reuslt) {
					// Only result code 1 counts as success. The device then keeps the sent arg as
					// its value and the row is redrawn, while any other code leaves the state
					// unchanged and shows a failure toast.
					case 1:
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
}
