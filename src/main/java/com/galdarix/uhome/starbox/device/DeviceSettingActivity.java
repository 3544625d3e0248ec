/*
 * Settings screen for one device, identified by the mac, sub number, city code, room name and type
 * passed in as extras. It shows these values, opens other screens to choose a city, room or baby
 * birthday and displays their results, offers a repair call, and unbinds the device. The unbind
 * runs in rounds that share devices, completedCount and unbindResults. Each request goes through a
 * serial background queue, each answer comes back on the UI thread to onDeviceUnbound, and the
 * failures of a finished round form the next round. When there are no sub-devices,
 * unbindAllDevices unbinds the device directly by the extras' mac and sub number.
 */
package com.galdarix.uhome.starbox.device;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiUtil;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.city.CityNameResolver;
import com.galdarix.uhome.starbox.device.city.CitySelectActivity_;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;
import com.galdarix.uhome.starbox.device.starbox.BabyInformationActivity_;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_setting)
public class DeviceSettingActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById
    TextView cityView;

    @ViewById
    TextView roomView;

    @ViewById
    TextView babyBirthdayView;

    @ViewById(R.id.textView_dev_mac)
    TextView macView;

    @ViewById
    RelativeLayout infoLayout;

    @Extra
    String mac;
    @Extra
    int subNo;

    @Extra
    String cityCode;

    @Extra
    String roomName;
    @Extra
    String devType;

    /**
     * Holds whichever dialog is open, the unbind one or the repair one; each listener dismisses it
     * through this field.
     */
    Dialog dialog;

    @Bean
    CityNameResolver cityManager;

    @Bean
    UserDeviceManager deviceManager;

    @Bean
    uPlusManager uPlusManager;

    @Bean
    CommonRestClient restClient;

    String productName;

    /**
     * Request codes that tell the results apart in onActivityResult.
     */
    private final int REQUEST_CITY = 0;
    private final int REQUEST_ROOM = 1;
    private final int REQUEST_BABY = 2;

    /**
     * The devices of the current round; completedCount is compared with its size.
     */
    ArrayList<Device> devices;
    /**
     * The devices in the current round whose unbind failed.
     */
    final ArrayList<Device> unbindResults = new ArrayList<Device>();
    int completedCount = 0;

    /**
     * Resets the counter and the failure list before any request starts, so that every answer
     * counts toward this round only.
     */
    private void setDevices(ArrayList<Device> devices) {
        this.completedCount = 0;
        this.devices = devices;
        unbindResults.clear();
        unbindDevices(devices);
    }

    private void showUnbindDialog() {
        // Without a network only a toast is shown, and no unbind starts.
        if (!WifiUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.string_net_not_available);
        } else {
            dialog = DialogHelper.createTwoBtnConfirmDialog(this, R.string.unbind_tishi,
                    R.string.unbind_user_and_device,
                    R.string.cancel, R.string.ok, new CancelListener(this), new ConfirmListener(this));
            dialog.show();
        }
    }

    /**
     * Ends the unbind whatever the outcome: it closes the progress dialog, clears the unbinding
     * flag that startUnbind set, and reports the event.
     */
    final void onUnbindFinished() {
        dismissProgressDialog();
        this.uPlusManager.setIsUnbinding(false);
        reportUnbindEvent();
    }

    private void refreshCity() {
        // A null city code shows an empty city.
        if (cityCode == null) {
            cityView.setText("");
        } else {
            String cityName = cityManager.getCityName(cityCode);
            cityView.setText(cityName);
        }

    }

    private void reportUnbindEvent() {
        final Map<String, String> map = new TreeMap<String, String>();
        map.put("product", this.productName);
        map.put("mac", this.mac);
        // The city is read from the view, so a city picked on this screen is the one reported.
        map.put("city", cityView.getText().toString());
        this.statistics("event_unbind", map, 2);
    }

    @AfterViews
    public void initViews() {
        titleView.setText(R.string.setname);
        refreshCity();
        roomView.setText(roomName);
        macView.setText(mac);
        // devType must not be null here. The baby birthday row is made visible only for this one
        // type.
        if (devType.equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
            babyBirthdayView.setText(BabyDeviceUtils.getBirthday(mac, subNo));
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Worked example: a round of 3 with 2 successes and 1 failure leaves one failed device, which
     * forms a round of 1; if that fails again, 1 == 1 ends with a failure toast. An all-success
     * round makes a round of the host device, looked up with no sub number; the next all-success
     * round looks the host up again, and only a null lookup ends with RESULT_OK.
     */
    public void onDeviceUnbound(Device device) {
        ++completedCount;
        if (device != null) {
            unbindResults.add(device);
        }
        // Decisions wait until every device of the round has answered.
        boolean isAllCompleted = completedCount == devices.size();
        if (isAllCompleted) {
            // When every callback returned null, the host device itself (no sub number) is
            // unbound in one more round; once it is gone too, the unbind is done.
            if (unbindResults.isEmpty()) {
                ArrayList<Device> list = new ArrayList<Device>(1);
                Device userDevice = this.deviceManager.getUserDevice(mac, Device.NONE_SUB_NO);
                if (userDevice != null) {
                    list.add(userDevice);
                    setDevices(list);
                } else {
                    onUnbindFinished();
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (devices.size() == unbindResults.size()) {
                onUnbindFinished();
                ToastUtil.show(this, "解绑失败");
            } else {
                // Copied because setDevices clears unbindResults before it starts the new round.
                setDevices(new ArrayList<Device>(unbindResults));
            }
        }
    }

    /**
     * An empty list means there are no sub-devices, so the device is unbound directly by the
     * extras.
     */
    void unbindDevices(ArrayList<Device> devices) {
        if (!devices.isEmpty()) {
            for (Device device : devices) {
                unbindDevice(device);
            }
        } else {
            unbindAllDevices();
        }
    }

    @Click
    void onBabyInfoClicked() {
        // Opens the baby information screen in settings mode; its result arrives under
        // REQUEST_BABY.
        BabyInformationActivity_.createBuilder(this).fromSetting(true).mac(mac).subNo(subNo).startForResult(REQUEST_BABY);
    }

    /**
     * The serial queue sends one request at a time; the answer is posted back through
     * UnbindCallback.
     */
    @Background(serial = "serial_unbind")
    void unbindDevice(Device device) {
        restClient.unbindDevice(device.getMac(), device.getSubNo(), new UnbindCallback(this, device));
    }

    @Click(2131362031)
    void onBackClicked() {
        finish();
    }

    @Click(R.id.cityLayout)
    public void onCityClicked() {
        // On RESULT_OK only the displayed city name changes; the cityCode field keeps the value
        // passed in.
        CitySelectActivity_.intent(this).mac(mac).fromType(1).startForResult(REQUEST_CITY);
    }

    @Click(R.id.roomLayout)
    public void onRoomClicked() {
        // The sub number travels to the room picker as a String.
        SelectRoomActivity_.intent(this).mac(mac).subNo(String.valueOf(subNo))
                .fromType(1).roomName(roomName).startForResult(REQUEST_ROOM);
    }

    @Click(R.id.btnUnbind)
    public void onUnbindClicked() {
        this.showUnbindDialog();
    }

    /**
     * Runs outside the serial unbind queue; its answer goes to UnbindAllCallback, not to
     * onDeviceUnbound.
     */
    @Background
    void unbindAllDevices() {
        this.restClient.unbindDevice(mac, subNo, new UnbindAllCallback(this));
    }

    @Click(R.id.deviceRepairLayout)
    public void onRepairClicked() {
        dialog = DialogHelper.createTwoBtnConfirmDialog(this, R.string.repair_prompt,
                R.string.dial_haier_repare_number,
                R.string.exception_cancel, R.string.dial, new DialCancelListener(this), new DialPositiveListener(this));
        dialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The data intent is read only when the result is RESULT_OK.
        switch (requestCode) {
            case REQUEST_CITY:                                  //处理城市选择的返回值
                if (resultCode == RESULT_OK) {
                    String cityName = data.getStringExtra("cityName");
                    cityView.setText(cityName);
                }
                break;
            case REQUEST_ROOM:                          //处理房间选择的返回值
                if (resultCode == RESULT_OK) {
                    String roomName = data.getStringExtra("roomName");
                    roomView.setText(roomName);
                    // Stored so that the next room picker opens with the newly chosen room.
                    this.roomName = roomName;
                }
                break;
            case REQUEST_BABY:                         //处理宝宝信息返回值
                if (resultCode == RESULT_OK) {
                    String birthDay = data.getStringExtra("babyBirthday");
                    babyBirthdayView.setText(birthDay);
                }
                break;
        }
    }

    /**
     * Unbinds the device and the sub-devices that hang on it: each is unbound by itself, and those
     * that fail are tried again until a round fails for all of them.
     */
    final void startUnbind() {
        // The progress dialog stays up until onUnbindFinished closes it.
        showProgressDialog(null);
        this.uPlusManager.setIsUnbinding(true);
        // The first round covers the sub-devices under this mac.
        setDevices(new ArrayList<Device>(this.deviceManager.getHostDevChildren(mac)));
    }

    /**
     * Closes the unbind question and starts the unbind.
     */
    static final class ConfirmListener implements View.OnClickListener {

        private final DeviceSettingActivity activity;

        ConfirmListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.dialog.dismiss();
            activity.startUnbind();
        }
    }

    static final class CancelListener implements View.OnClickListener {

        private final DeviceSettingActivity activity;

        CancelListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.dialog.dismiss();
        }
    }

    /**
     * Closes the repair question and opens the dialler with the repair number.
     */
    static final class DialPositiveListener implements View.OnClickListener {

        private final DeviceSettingActivity activity;

        DialPositiveListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.dialog.dismiss();
            // Keeps only digits, so text such as "12-34 5" becomes "12345".
            String number = activity.getString(R.string.dial_haier_repare_number).replaceAll("[^0-9]", "");
            // ACTION_DIAL opens the dialer with the number filled in and places no call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            activity.startActivity(intent);
        }
    }

    static final class DialCancelListener implements View.OnClickListener {

        private final DeviceSettingActivity activity;

        DialCancelListener(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.dialog.dismiss();
        }
    }

    /**
     * The answer for one device of a round: null when it was unbound, the device when it is still
     * bound.
     */
    static final class UnbindCallback implements RestClientCallback {

        private final DeviceSettingActivity activity;
        private final Device device;

        UnbindCallback(DeviceSettingActivity activity, Device device) {
            this.activity = activity;
            this.device = device;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // Posted to the UI thread, so that onDeviceUnbound's counters change only there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null argument counts as a success in onDeviceUnbound.
                    activity.onDeviceUnbound(null);
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onDeviceUnbound(device);
                }
            });
        }
    }

    /**
     * The answer for the device itself: the unbind ends, and a bound-no-more device leaves the
     * user's list and this screen closes.
     */
    static final class UnbindAllCallback implements RestClientCallback {

        private final DeviceSettingActivity activity;

        UnbindAllCallback(DeviceSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onUnbindFinished();
                    // RESULT_OK tells the screen that opened the settings that the device was
                    // unbound.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onUnbindFinished();
                    ToastUtil.show(activity, "解绑失败");
                }
            });
        }
    }
}
