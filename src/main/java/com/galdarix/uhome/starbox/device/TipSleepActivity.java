/*
 * Shows a good-sleep prompt for one device and, on confirmation, sends the good-sleep mode
 * command. The mac and value extras identify the device. showTip parses the sub-number from value
 * and closes the screen unless the device manager knows that device; otherwise it fills the title
 * with the matching device's room id and the tip with the current hour. startSetMode shows a
 * loading dialog and runs the command in the background, and onCommandResult closes the dialog and
 * finishes on success.
 */
package com.galdarix.uhome.starbox.device;

import android.text.TextUtils;
import android.text.format.Time;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.orhanobut.logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.tip_good_sleep)
public class TipSleepActivity extends StarboxLibBaseActivity {

    @Extra
    String mac, value;
    @ViewById
    TextView titleView, tipView;
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    StarBoxOperation starBoxOperation;
    /**
     * The sentinel "-1" means no sub-number was parsed; hasUserDevice treats it as no device.
     */
    private String subNo = "-1";

    private boolean hasUserDevice() {
        if (TextUtils.isEmpty(this.mac))
            return false;

        if (subNo.equals("-1"))
            return false;

        if (userDeviceManager.getUserDevice(mac, subNo) == null)
            return false;

        return true;
    }

    @AfterViews
    void showTip() {
        if (!TextUtils.isEmpty(value)) {
            // Takes the second dash-separated piece: value "a-3" gives subNo "3", while "a" or an
            // empty value leaves "-1" and the screen closes.
            String[] params = value.split("-");
            if (params.length >= 2) {
                subNo = params[1];
            }
        }
        Logger.d("TipSleepActivity  ---> mac: " + mac + ", subNo: " + subNo, new Object[0]);
        if (!hasUserDevice()) {
            finish();
            return;
        }
        List<Device> devs = userDeviceManager.getRealDevList();
        for (Device dev : devs) {
            if (mac.equals(dev.getMac()) && subNo.equals(String.valueOf(dev.getSubNo()))) {
                titleView.setText(dev.getRoomId());
                break;
            }
        }
        // Time.hour is the current hour of day, 0 to 23, in the default time zone, and it is
        // substituted into the tip string.
        long now = System.currentTimeMillis();
        Time t = new Time();
        t.set(now);
        tipView.setText(String.format(getResources().getString(R.string.goodsleep_tip), t.hour));
    }

    @Click
    void startSetMode() {
        LoadingDialog.show(this);
        doSetModeGoodSleep();
    }

    @Background
    void doSetModeGoodSleep() {
        // A subNo that is not a number makes parseInt throw, which lands in the catch along with
        // command failures: error toast, loading dialog dismissed and screen closed.
        try {
            starBoxOperation.setModeGoodSleep(mac, Integer.parseInt(subNo));
        } catch (Exception e) {
            ToastUtil.show(this, R.string.string_op_error);
            dismissAndFinish();
        }
    }

    @UiThread
    void dismissAndFinish() {
        LoadingDialog.dismiss();
        this.finish();
    }

    @Click
    void closeActivity() {
        this.finish();
    }

    @Override
    public void onCommandResult(uSDKErrorConst errorCode) {
        LoadingDialog.dismiss();
        // On failure the screen stays open; only a RET_USDK_OK result finishes it.
        if (errorCode != uSDKErrorConst.RET_USDK_OK) {
            ToastUtil.show(this, R.string.string_op_error);
        } else {
            this.finish();
        }
    }

}
