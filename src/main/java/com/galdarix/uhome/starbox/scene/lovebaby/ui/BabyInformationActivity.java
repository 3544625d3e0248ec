/*
 * Lets the user pick the baby's age in years and months on a two-column wheel, and saves it to the
 * current first sub-device and to the server. The starting wheel values come from the device, or 0
 * and 0 without one, and the wheel callback keeps mBabyAge and mBabyMounth in step with the
 * selection. The complete button sets the first-time flag to false in shared preferences, writes
 * the new values to the device at once, and sends a "babyBday" business request that restores the
 * old values and shows a toast on failure. Unless started from settings, it then opens
 * BabyHeathMonitorActivity, and in every case it finishes.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BussinessControlReqHelper;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.view.wheel.HaierScrollWheelPicker;

import java.util.ArrayList;

/**
 * 婴儿基本情况设置
 * 
 *
 */
public class BabyInformationActivity extends BaseActivity {

    private TextView mtextview;
    private ImageButton mTitrighttBt;
    private ImageButton mTitleLeftBt;
    private HaierScrollWheelPicker mAttachWheelLeft;
    /**
     * Wheel labels "00" to "05"; each index equals the number it shows.
     */
    private ArrayList<String> baby_age = new ArrayList<String>();
    /**
     * Wheel labels "00" to "11"; each index equals the number it shows.
     */
    private ArrayList<String> baby_month = new ArrayList<String>();
    private RelativeLayout mWheelLayoutLeft;
    /**
     * Checked in the wheel callback; while it is true, each change re-colours the wheel with
     * updateWheel(3, ...).
     */
    private boolean isFirstTimeChangeLeft = true;
    private ComplexDevice mCurrentComplexDevice;
    private RelativeLayout control_button;
    private boolean isFromSetting;

    /**
     * The selected years and months, which are also the wheel indices; they are written to the
     * device and into the birthday string.
     */
    private int mBabyAge;
    private int mBabyMounth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_baby_information);
	// The device must be looked up before initWheelPicker, which reads it for the starting values.
	if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
	    mCurrentComplexDevice = StartBoxDeviceManager
		    .getInstance().getCurrentDevice()
		    .getmFirstSubDevice();
	}
	initWheelPicker();
	initTitleBar();
	initCompleteButtom();
	Intent intent = getIntent();
	isFromSetting = intent.getBooleanExtra("is_from_setting", false);
    }

    private void initCompleteButtom() {
	control_button = (RelativeLayout) findViewById(R.id.control_button);
	control_button.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		// The flag is stored before the request and whether or not a device exists.
		SharedPreferencesHelper.setParam(BabyInformationActivity.this, "IS_BABY_FIRSTTIME", false);
        	if (mCurrentComplexDevice != null) {
        	    // Local values are set at once, before the request. Failure callbacks restore the
        	    // previous values, and success sets them again.
        	    final int previousYear = mCurrentComplexDevice.getBabyYear();
        	    // The previous values are final so the anonymous listener can restore them.
        	    final int previousMonth = mCurrentComplexDevice.getBabyMonth();
        	    mCurrentComplexDevice.setBabyYear(mBabyAge);
        	    mCurrentComplexDevice.setBabyMonth(mBabyMounth);
        	    // The value is "<sub-device type>-<device number>_<birthday>". For example, type
        	    // 2, number 1, and 1 year 3 months give "2-1_0001-03-00". It is sent against the
        	    // device MAC.
        	    BussinessControlReqHelper
        		    .requestBussiness(
        			    mCurrentComplexDevice.getMac(),
        			    "babyBday",
        			    new StringBuilder(
        				    String.valueOf(mCurrentComplexDevice
        					    .getSubDeviceYype()))
        				    .append("-")
        				    .append(mCurrentComplexDevice
        					    .getDeviceNumber())
        				    .append("_")
        				    .append(makeBabyBirthday())
        				    .toString(),
        			    new OnHttpExcuteEndListener() {

        				@Override
        				public void onHttpErr(int errCode) {
        				    // HTTP errors and business failures both roll back through
        				    // onBirthdaySaveFailed.
        				    onBirthdaySaveFailed(previousYear, previousMonth);
        				}

        				@Override
        				public void onExcuteSuccess(
        					BaseHttpResult baseMode) {
        				    mCurrentComplexDevice
        					    .setBabyYear(mBabyAge);
        				    mCurrentComplexDevice
        					    .setBabyMonth(mBabyMounth);

        				}

        				@Override
        				public void onExcuteFailed(int errCode, String errInfo) {
        				    onBirthdaySaveFailed(previousYear, previousMonth);
        				}
        			    });
        	}
        	// This runs right after sending, without waiting for the reply, so the next page opens
        	// and this one finishes before the result arrives.
        	if (!isFromSetting) {
        	    Intent ctrolIntent = new Intent(BabyInformationActivity.this,
        		    BabyHeathMonitorActivity.class);
        	    startActivity(ctrolIntent);

        	}
		finish();
	    }
	});
    }

    /**
     * Restores the previous year and month on the shared device object. The toast is posted to the
     * UI thread so it works on whatever thread the HTTP callback runs. It uses the application
     * context, so it can still show after this activity has finished.
     */
    private void onBirthdaySaveFailed(int year, int month) {
	mCurrentComplexDevice.setBabyYear(year);
	mCurrentComplexDevice.setBabyMonth(month);
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
		Toast.makeText(getApplicationContext(), "宝宝年龄保存失败",
			Toast.LENGTH_SHORT).show();
	    }
	});
    }

    private void initTitleBar() {
	mTitleLeftBt = (ImageButton) findViewById(R.id.title_id).findViewById(
		R.id.leftIconBtn);
	mTitleLeftBt.setBackgroundResource(R.drawable.icon_back_xml);
	mTitleLeftBt.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		finish();
	    }
	});

	mtextview = (TextView) findViewById(R.id.title_id).findViewById(
		R.id.title);
	mtextview.setText(R.string.baby_information_title_tv);
	mTitrighttBt = (ImageButton) findViewById(R.id.title_id).findViewById(
		R.id.rightTextBtn);
	// The right title button is hidden, so the title bar offers only back and the title.
	mTitrighttBt.setVisibility(View.GONE);
    }

    private void initWheelPicker() {

	if (mCurrentComplexDevice != null) {
	    mBabyAge = mCurrentComplexDevice.getBabyYear();
	    mBabyMounth = mCurrentComplexDevice.getBabyMonth();
	} else {
	    mBabyAge = 0;
	    mBabyMounth = 0;
	}
	Log.i("BabyInformationActivity", "baby age "+mBabyAge+"  month "+mBabyMounth);
	initBabyData();
	mWheelLayoutLeft = (RelativeLayout) findViewById(R.id.baby_age_month_content_left);
	LayoutInflater inflater = LayoutInflater.from(this);
	
	View wheelLeft = inflater.inflate(R.layout.wheel_baby_age_month_left,
		null);
	mWheelLayoutLeft.addView(wheelLeft);
	// The wheel starts at mBabyAge and mBabyMounth, so those values and the label lists from
	// initBabyData must be ready before this constructor runs.
	mAttachWheelLeft = new HaierScrollWheelPicker(this,
		HaierScrollWheelPicker.WheelType.Reservation,
		mWheelLayoutLeft, mAttachWheelCallback,
		R.id.wheel_love_baby_left, R.id.wheel_baby_divider_left,
		mBabyAge,mBabyMounth , baby_age,
		baby_month, 0,43, 1, false, true);
	mAttachWheelLeft.updateWheel(1, mBabyAge,mBabyMounth ,
		Color.parseColor("#8782D2"), Color.parseColor("#D0D0D1"));
    }

    private void initBabyData() {
	// Labels are zero-padded to two digits, so year 3 shows as "03" and month 11 shows as "11".
	for (int i = 0; i <= 5; i++) {
	    if (i < 10) {
		baby_age.add("0" + i);
	    } else {
		baby_age.add("" + i);
	    }
	}
	for (int i = 0; i < 12; i++) {
	    if (i < 10) {
		baby_month.add("0" + i);
	    } else {
		baby_month.add("" + i);
	    }
	}
    }

    private HaierScrollWheelPicker.OnWheelChangedListener mAttachWheelCallback = new HaierScrollWheelPicker.OnWheelChangedListener() {

	@Override
	public void onWheelChanged(int firstIndex, int secondIndex,
		HaierScrollWheelPicker.WheelType wheelType) {
	    // The label lists start at 0, so wheel indices are used directly as years and months.
	    mBabyAge = firstIndex;
	    mBabyMounth = secondIndex;
	    if (isFirstTimeChangeLeft) {
		mAttachWheelLeft.updateWheel(3, mBabyAge, mBabyMounth, Color.parseColor("#8782D2"),
			Color.parseColor("#D0D0D1"));
	    }
	}
    };

    /**
     * The year is padded to four digits, the month to two, and the day is fixed as 00. For
     * example, 2 years 7 months gives "0002-07-00".
     */
    private String makeBabyBirthday() {
	return new StringBuilder(String.format("%04d", mBabyAge)).append("-")
		.append(String.format("%02d", mBabyMounth)).append("-00")
		.toString();
    }

}
