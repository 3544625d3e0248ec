/*
 * Shows a device error to the user: the text is built from the ID and message given as arguments,
 * one button opens the phone dialer with the support number, and the cancel and back buttons close
 * the hosting activity. Page start and end are reported to analytics.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * The lint check is suppressed; the class still has the required public no-argument constructor,
 * and its data comes only through setArguments.
 */
@SuppressLint("ValidFragment")
public class DeviceExeceptionFragment extends BaseControllFragment implements View.OnClickListener{

	private ImageButton mContact, mCancel;
	private TextView mInfo ;
	
	public DeviceExeceptionFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_device_exeception, null) ;
		// The title bar and bottom views are built by the base class helpers before the view is
		// returned, so the inherited title button exists by onViewCreated.
		initTitleBar(view) ;
		initButtomView(view) ;
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mTitleLeftBt.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleLeftBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		mInfo = (TextView) view.findViewById(R.id.exception_text) ;
		mContact = (ImageButton) view.findViewById(R.id.contact);
		mCancel = (ImageButton) view.findViewById(R.id.cancel);
		mContact.setOnClickListener(this) ;
		mCancel.setOnClickListener(this) ;
		setupViews() ;
	}

	/**
	 * Builds the message text from the ID_TAG and MSG_TAG arguments into the exception_ar_bug
	 * format string.
	 */
	private void setupViews() {
		Bundle data = getArguments() ;
		if (data != null) {
			String id = data.getString("ID_TAG") ;
			String msg = data.getString("MSG_TAG") ;
			// The text is set only when both values are non-empty; if either is missing the
			// layout's default text stays.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(msg)) {
				mInfo.setText(getString(R.string.exception_ar_bug, id, msg)) ;
			}
		} else {
			// With no arguments at all, the text is cleared.
			mInfo.setText("") ;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact:{
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")) ;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
		case R.id.cancel:
			getActivity().finish() ;
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DeviceExeceptionFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DeviceExeceptionFragment"); 
	}
}
