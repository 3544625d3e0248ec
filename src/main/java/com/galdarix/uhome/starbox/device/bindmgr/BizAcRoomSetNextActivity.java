/*
 * Walks the user through giving a room to each child unit of one multi-unit air conditioner, one
 * child per visit. updateView checks that the master device found by deviceMac has children, and
 * that the local device table holds one row for the master plus one row per child. It then powers
 * on the first child whose sub number is not yet in the "#"-separated list stored in prefs. A
 * message from the event bus reports whether that power-on worked. onNextClick hands the chosen
 * child to the room picker, and onNewIntent runs updateView again for the next child.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_multi_device_set_next_room)
public class BizAcRoomSetNextActivity extends BaseActivity {

    @Bean
    HomeACOperation acOperation;

    @Bean
    uPlusManager plusManager;
    @Bean
    UserDeviceManager userDeviceManager;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @Extra
    String deviceMac;

    @ViewById
    TextView titleText;

    @ViewById
    TextView findDevText;

    @Pref
    BizAcRoomPrefs prefs;

    uSDKDeviceWithChildren complexDevice;
    String selectedDeviceId;
    boolean allSet;

    /**
     * Splits the stored list on "#". Entries are written as "id#", so "3#5#" gives ["3","5"]
     * because split drops trailing empty strings. An empty list gives [""], which matches no real
     * sub number.
     */
    private boolean isNotInRoomList(String deviceId) {
        boolean isRepeated = false;
        String[] devices = prefs.roomSetDeviceIds().get().split("#");
        for (String id : devices) {
            if (id.equals(deviceId)) {
                isRepeated = true;
                break;
            }
        }
        return !isRepeated;
    }

    /**
     * True when the list holds as many ids as there are children, e.g. "3#5#" against two
     * children; used to flag the last child.
     */
    private boolean isCountMatched(List<uSDKComplexDevice> slaves, String bindedRooms) {
        return bindedRooms.split("#").length == slaves.size();
    }

    /**
     * Shared exit for every case this page cannot handle: it logs, shows the toast and closes the
     * activity.
     */
    private void showUnsupportedAndFinish() {
        Logger.e("Device info does not upload and is not been operated!");
        ToastUtil.show(this, "设备当前无法通过手机完成启动，请直接跳过手动房间设置，系统自动匹配房间");
        finish();
    }

    @AfterViews
    void updateView() {
        titleText.setText("设置房间");

        String bindedDeviceIds = prefs.roomSetDeviceIds().get();
        String[] devices = bindedDeviceIds.split("#");

        uSDKDevice master = plusManager.getSDKDevice(deviceMac);
        // Only a device with children can be split into rooms; an unknown mac or a single-unit
        // device ends the page.
        if (master == null || (!(master instanceof uSDKDeviceWithChildren))) {
            showUnsupportedAndFinish();
        } else {
            complexDevice = (uSDKDeviceWithChildren) master;
            // 主设备及其子设备的记录 id 都以主设备的 mac 开头
            GenericRawResults<String[]> results = deviceDao.queryRaw("SELECT * FROM device WHERE id LIKE ?", deviceMac + "%");
            // Starts empty, so a failed query leaves a size of 0; size - 1 is then -1, which no
            // child count matches, and the page closes.
            List<String[]> allDevices = new ArrayList<>();
            try {
                allDevices = results.getResults();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            List<uSDKComplexDevice> slaves = complexDevice.getChildren();
            // The table must hold exactly one master row plus one row per child, e.g. three
            // children need four rows.
            if (slaves.isEmpty() || slaves.size() != allDevices.size() - 1) {
                showUnsupportedAndFinish();
            } else {
                // Picks the first child not yet listed. If every child is listed, no power-on goes
                // out and selectedDeviceId keeps its earlier value.
                for (uSDKComplexDevice slave : slaves) {
                    if (isNotInRoomList(slave.getSubDeviceNumber())) {
                        // Sub numbers are strings here, but the power command takes an int.
                        acOperation.powerOn(deviceMac, Integer.parseInt(slave.getSubDeviceNumber()));
                        selectedDeviceId = slave.getSubDeviceNumber();
                        break;
                    }
                }
                String format = getResources().getString(R.string.set_room_find_dev);
                int devNo = 1;
                // The shown number is one past the count of listed ids: an empty list gives 1, and
                // "3#5#" gives 3.
                if (!TextUtils.isEmpty(bindedDeviceIds)) {
                    devNo = bindedDeviceIds.split("#").length + devNo;
                }
                findDevText.setText(String.format(format, devNo));
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The page is registered only between onStart and onStop, so results that arrive while it
        // is stopped are not handled.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Receives every object posted on the default bus. Only an android Message with what 1987 is
     * acted on, and its obj is compared with RET_USDK_OK to choose between a success toast and
     * leaving the page.
     */
    public void onEventMainThread(Object message) {
        if (message instanceof Message) {
            Message msg = (Message) message;
            switch (msg.what) {
                case 1987:
                    if (msg.obj != uSDKErrorConst.RET_USDK_OK) {
                        showUnsupportedAndFinish();
                    } else {
                        ToastUtil.show(this, getString(R.string.string_power_on_success));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Click
    void onBackClick() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first, and the subclass overrides it to reread the mac extra before
        // updateView uses deviceMac.
        setIntent(intent);
        updateView();
    }

    @Click
    void onNextClick() {
        List<uSDKComplexDevice> slaves = complexDevice.getChildren();
        // Builds the list as it would stand with the chosen child added, only to test whether this
        // child is the last one; the stored preference is not changed here.
        StringBuilder sb = new StringBuilder(prefs.roomSetDeviceIds().get());
        sb.append(selectedDeviceId).append("#");
        if (isCountMatched(slaves, sb.toString())) {
            allSet = true;
        }
        // allSet tells the room picker whether this was the last child; once set, it stays true
        // for this activity instance.
        SelectRoomActivity_.intent(this).roomName("卧室").mac(deviceMac).subNo(selectedDeviceId).allSet(allSet).start();
    }
}
