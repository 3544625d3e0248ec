/*
 * Shows the mac, the smartlink hardware and software versions, and the city of the device chosen
 * by mDevmac and mSubno, and lets the user pick another city. selectCity opens CitySelectActivity_
 * with SELECT_CITY_REQ_CODE. onActivityResult shows the "cityName" extra returned under that code.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.city.CityDatabase;
import com.galdarix.uhome.starbox.device.city.CitySelectActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_detail)
public class DeviceDetailActivity extends BaseActivity {

    @ViewById
    TextView title;
    @Bean
    UserDeviceManager userDeviceManager;

    @ViewById(R.id.textview_mac)
    TextView textViewMac;
    @ViewById(R.id.textview_version)
    TextView textViewVersion;

    @ViewById(R.id.textView_city)
    TextView textView_city;
    @Extra
    String mDevmac;
    @Extra
    int mSubno;
    String cityName;
    @Bean
    CityDatabase db;
    private Device mDevice;

    private final int SELECT_CITY_REQ_CODE = 0;
    private final int SELECT_ROOM_REQ_CODE = 1;
    private final int SELECT_BABY_REQ_CODE = 2;

    @Click(R.id.button_back)
    public void back() {
        finish();
    }

    @AfterViews
    public void init() {
        title.setText("详细信息");

        // Any exception, including a device not found, is printed, and the views not yet filled
        // keep their layout text.
        try {
            mDevice = userDeviceManager.getUserDevice(mDevmac, mSubno);
            textViewMac.setText(mDevice.getMac());
            textViewVersion.setText(mDevice.version.smartlink.smartLinkHardwareVersion + "/" + mDevice.version.smartlink.smartLinkSoftwareVersion);


            // A device with no location passes an empty city code to the database lookup.
            String cityCode = mDevice.location == null ? "" : mDevice.location.cityCode;
            cityName = db.queryCityNameById(cityCode);
            textView_city.setText(cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Click(R.id.layout_city)
    public void selectCity() {
        // Passes the current city name and the device mac, and waits for a result under
        // SELECT_CITY_REQ_CODE.
        CitySelectActivity_.intent(this).deviceId(mDevmac).cityName(cityName).mode(1).startForResult(SELECT_CITY_REQ_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_CITY_REQ_CODE:
                // A cancelled selection leaves the shown city unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    cityName = data.getStringExtra("cityName");
                    textView_city.setText(cityName);
                }
                break;
        }
    }

}
