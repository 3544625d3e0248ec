/*
 * Collects the Wi‑Fi network name and password that the device will be configured with. Each
 * resume re-checks Wi‑Fi, switches between an available and an unavailable layout, and fills in
 * the network name. In soft-AP mode the name comes from the apssid extra instead of the current
 * connection. The next button hands the name, password, soft-AP flag and bind type to
 * BindConnectingDeviceActivity and closes this screen.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiUtil;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.PermissionUtils;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(value = R.layout.activity_device_connect_wifi)
public class BindConnectWifiActivity extends BaseActivity {

    @ViewById(value = R.id.title)
    TextView mTitleTextView;
    @ViewById(value = R.id.bind_wifi_name)
    TextView mBindWifiSsidTextView;
    @ViewById(value = R.id.bind_wifi_password)
    EditText mBindWifiPasswordEditText;


    /**
     * Device kind chosen on an earlier screen, passed through unchanged to the connecting screen.
     */
    @Extra
    int bindType;

    @Extra
    boolean isSoftAp = false;

    @Extra
    String apssid = "";

    @ViewById(value = R.id.id_wifi_unavailable_layout)
    View mWifiUnavailableLayout;
    @ViewById(value = R.id.id_wifi_available_layout)
    View mWifiAvailableLayout;
    @Bean
    WifiAdmin wifiAdmin;

    /**
     * Whether the password is currently shown in plain text; the eye icon toggles it.
     */
    boolean isVisible = false;

    @AfterViews
    void init() {
        mTitleTextView.setText(R.string.string_bind_connect_wifi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the system Wi‑Fi settings updates the layout and
        // the network name.
        syncWifiState();
        PermissionUtils.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void syncWifiState() {
        if(WifiUtil.isWifiConnected(this)) {
            // The isShown check skips setting visibility again when the right layout is already
            // visible.
            if (!mWifiAvailableLayout.isShown()) {
                mWifiAvailableLayout.setVisibility(View.VISIBLE);
                mWifiUnavailableLayout.setVisibility(View.GONE);
            }
            // The network name is read only while connected; the unavailable layout has no name to
            // fill.
            scan();
        } else {
            if (!mWifiUnavailableLayout.isShown()) {
                mWifiUnavailableLayout.setVisibility(View.VISIBLE);
                mWifiAvailableLayout.setVisibility(View.GONE);
            }
        }
    }

    private void scan() {
        if (isSoftAp) {
            mBindWifiSsidTextView.setText(apssid);
        }  else {
            String ssid = wifiAdmin.getCurrentWifiInfo().getSSID();
            // Android reports the SSID wrapped in double quotes when it is valid UTF-8, so a name
            // reported as "Home" with its quotes becomes Home; unquoted names pass through as they
            // are.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            // An empty name leaves whatever text the view already held.
            if (!TextUtils.isEmpty(ssid)) {
                mBindWifiSsidTextView.setText(ssid);
            }
        }
    }

    @Click(value = R.id.id_position)
    void reTryGet() {
        syncWifiState();
    }

    @Click(value = R.id.left_icon)
    void exit() {
        finish();
    }

    @Click(value = R.id.id_eye)
    void showPwd(View view) {
        // Flips between plain-text and masked password entry and swaps the eye icon to match.
        isVisible = !isVisible;
        if (isVisible){
            //显示密码
            mBindWifiPasswordEditText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
            ((ImageView) view).setImageResource(R.drawable.icon_eyesopen);
        }else{
            //隐藏密码
            mBindWifiPasswordEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            ((ImageView) view).setImageResource(R.drawable.icon_eyesclose);
        }
        // Keeps the cursor at the end of the password after the input type changes.
        mBindWifiPasswordEditText.setSelection(mBindWifiPasswordEditText.length());
    }

    @Click(value = R.id.next_step_button)
    void nextStep() {
        // Both values are trimmed, so leading or trailing spaces in a password are not sent on.
        BindConnectingDeviceActivity_
                .intent(this)
                .ssid(mBindWifiSsidTextView.getText().toString().trim())
                .pass(mBindWifiPasswordEditText.getText().toString().trim())
                .isSoftAp(isSoftAp)
                .bindType(bindType)
                .start();
        // Closing this screen means that going back from the connecting screen skips the password
        // form.
        finish();
    }

}
