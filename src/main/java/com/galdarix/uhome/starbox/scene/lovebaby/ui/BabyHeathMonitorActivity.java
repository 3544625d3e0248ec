/*
 * Shows the baby health monitor page: the baby's age, the indoor temperature, the set temperature
 * and the indoor humidity, all read from the first sub-device of the current StartBoxDeviceManager
 * device. The device is looked up before initCompomennet, which fills the views only when a device
 * exists, so without one the text views keep their layout text. Tapping the update area opens
 * BabyEnviromentOptActivity and closes this page, and the back icon just closes it.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;

import java.text.DecimalFormat;

/**
 * 婴儿健康检测
 * 
 *
 */
public class BabyHeathMonitorActivity extends BaseActivity {
	
	private TextView mBabyAge,mIndoorTempTextView,mSetTempTextView,mIndoorHumTextView;
	/**
	 * Integer year and month values from the device, passed to the age format string.
	 */
	private int mBabyAgeString,mBabyMonthString;
	private ComplexDevice mCurrentComplexDevice;
	private TextView titile_tv;
	private ImageView titile_image,titile_left;
	private RelativeLayout baby_update_is_running;
	private boolean isFromBabyMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_baby_health);
	    Intent mIntent = getIntent();
	    // The flag defaults to false when the extra is absent.
	    isFromBabyMain = mIntent.getBooleanExtra(BabyEnvironmentMainFragment.ISFROMBABYMAIN,false);
	    // Without a current device, mCurrentComplexDevice stays null and getmFirstSubDevice is
	    // never called.
	    if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
		mCurrentComplexDevice = StartBoxDeviceManager
		        .getInstance().getCurrentDevice()
		        .getmFirstSubDevice();
	    }
	    // This must run after the device lookup because it reads mCurrentComplexDevice, and before
	    // the listener and title setup because those use the views it finds.
	    initCompomennet();
	    setLisener();
	    titile_tv.setText(getResources().getString(R.string.baby_health_title_tv));
	    titile_image.setVisibility(View.GONE);
	    titile_left.setImageResource(R.drawable.icon_back_xml);
	}
	private void initCompomennet() {
	    titile_tv = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
	    titile_image = (ImageView) findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
	    baby_update_is_running = (RelativeLayout) findViewById(R.id.baby_update_is_running);
	    titile_left = (ImageView) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
	    mBabyAge =  (TextView) findViewById(R.id.health_baby_age);
	    mIndoorTempTextView = (TextView) findViewById(R.id.tv01);
	    mSetTempTextView = (TextView) findViewById(R.id.tv02);
	    mIndoorHumTextView = (TextView) findViewById(R.id.tv03);
	    if (mCurrentComplexDevice != null) {
		mBabyAgeString = mCurrentComplexDevice.getBabyYear();
		mBabyMonthString = mCurrentComplexDevice.getBabyMonth();
		String s = getResources().getString(R.string.baby_monitor_baby_age);
		// The format string takes the year first and then the month, so 1 and 3 fill its two slots
		// in that order.
		String age = String.format(s, mBabyAgeString,mBabyMonthString);
		mBabyAge.setText(age);
		mIndoorTempTextView.setText(getTempratureValue());
		mSetTempTextView.setText(mCurrentComplexDevice.getTemperature());
		mIndoorHumTextView.setText(mCurrentComplexDevice.getIndoorHumidity());
	    }
	}
	protected String getTempratureValue() {
            String value = mCurrentComplexDevice.getIndoorTemperature();
            // "".endsWith(value) is true only for an empty value, so this passes any non-empty
            // string.
            if (value != null && !"".endsWith(value)) {
                try {
                    Double b = Double.valueOf(value);
                    // ".#" keeps one decimal: "23.46" formats as "23.5", and parsing it back to a
                    // double gives "23.5". A whole number such as "23" becomes "23.0". On any
                    // parse failure, the original string is returned unchanged.
                    DecimalFormat fnum = new DecimalFormat(".#");
                    double c = Double.parseDouble(fnum.format(b));
                    value = String.valueOf(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return value;
	}
	private void setLisener() {
	    baby_update_is_running.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    // This page finishes after starting the optimization page, so back there does not
		    // return here.
		    Intent babyopt = new Intent(BabyHeathMonitorActivity.this, BabyEnviromentOptActivity.class);
		    startActivity(babyopt);
		    finish();
		}
	    });
	    titile_left.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		    finish();
		    
		}
	    });
	    
	}
	

}
