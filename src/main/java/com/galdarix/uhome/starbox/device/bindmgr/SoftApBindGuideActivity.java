/*
 * Guides the user into connecting the phone to a device's own Wi-Fi hotspot before soft-AP
 * binding. On start it shows the soft-AP hints, and for bindType 1 it also sets a device image,
 * title and numbered hint text. Tapping next checks the current Wi-Fi SSID against known hotspot
 * name prefixes. On a match it opens SoftApWifiSelectActivity with the same bindType. Otherwise it
 * shows a dialog that can open the system Wi-Fi settings, so the user can join the hotspot and tap
 * next again.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;

import torvonor.iosdialog.widget.AlertDialog;

@EActivity(R.layout.activity_device_bind_hint)
public class SoftApBindGuideActivity extends BaseActivity
{
    @StringArrayRes(R.array.symbolNumber)
    String[] symbolNumberArray;
    @StringRes(R.string.string_bind_softap)
    String softAPHint;
    @Extra
    int bindType;
    @ViewById
    ImageView id_ic_dev;
    @ViewById
    TextView id_hint;
    @ViewById
    TextView id_next_step;
    @ViewById
    TextView soft_ap_hint;
    @ViewById
    TextView soft_ap_hint_1min;
    @ViewById(R.id.title)
    TextView mTitleTextView;
    AlertDialog dialog = null;

    @Bean
    WifiAdmin wifiAdmin;

    @AfterViews
    void init()
    {
        soft_ap_hint.setVisibility(View.VISIBLE);
        soft_ap_hint_1min.setVisibility(View.VISIBLE);
        // Only bindType 1 changes the image, title and hint; other values keep the layout's
        // defaults.
        switch (bindType)
        {
        case 1:
            id_ic_dev.setImageResource(R.drawable.bg_add_device_ubac);
            mTitleTextView.setText(R.string.string_bind_hint_title_air_biz_ac);
            // The parsed HTML is joined after the numbering symbol from symbolNumberArray, and
            // string concatenation keeps only its characters.
            id_hint.setText(symbolNumberArray[1] + Html.fromHtml(softAPHint));
            break;
        }
    }

    @Click(R.id.id_back)
    void exit()
    {
        finish();
    }

    @Click(R.id.id_next_step)
    void next()
    {
        // The check runs on every tap, so after joining the hotspot in settings the user only
        // needs to tap next again.
        if (hasConnectedToWiFiHotspot())
        {
            SoftApWifiSelectActivity_
                    .intent(SoftApBindGuideActivity.this)
                    .bindType(bindType)
                    .start();
        }
        else
        {
            dialog = new AlertDialog(SoftApBindGuideActivity.this)
                    .builder()
                    .setTitle(getString(R.string.string_friendly_hint))
                    .setMsg(getString(R.string.not_connect_ap))
                    .setNegativeButton(getString(R.string.cancel),
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                }
                            })
                    .setPositiveButton(getString(R.string.setname),
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            });
            dialog.show();

        }
    }

    /**
     * Returns false when no Wi-Fi info is available. Quotes are stripped and case is ignored
     * before the prefix match; for example, a quoted "U-BAC_01" becomes u-bac_01 and matches
     * u-bac.
     */
    private boolean hasConnectedToWiFiHotspot()
    {
        boolean result = false;

        WifiInfo wifiInfo = wifiAdmin.getCurrentWifiInfo();
        if (wifiInfo != null)
        {
            String ssid = wifiInfo.getSSID();
            // the system may report the SSID wrapped in quotes
            if (ssid.startsWith("\"") && ssid.endsWith("\""))
            {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            ssid = ssid.toLowerCase();

            result = ssid.startsWith("u-ac") || ssid.startsWith("u-bac") || ssid.startsWith("haier-uac");
        }

        return result;
    }
}
