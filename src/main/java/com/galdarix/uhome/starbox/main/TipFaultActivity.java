/*
 * Shows one stored fault warning for the room of the current device and offers to dial a service
 * line. init puts the room id in the title and starts getFaultMsg, which the subclass runs off the
 * main thread. getFaultMsg gathers warnings for every device in the room from the local database
 * and hands one to setFaultMsg, which the subclass runs on the UI thread. Nothing is filled in
 * when there is no current device or no stored warning.
 */
package com.galdarix.uhome.starbox.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tip_fault)
public class TipFaultActivity extends Activity {

    private Device dev;

    @ViewById
    TextView textview_msg;

    @ViewById
    TextView textview_title;

    @ViewById
    TextView textview_tip;

    @Bean
    BizRestClient bizRestClient;

    @Bean
    UserDeviceManager userDeviceManager;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;

    @AfterViews
    void init() {
        dev = userDeviceManager.getCurrDevice();
        if (dev != null)
            textview_title.setText(dev.getRoomId());
        getFaultMsg();
    }

    @Click
    void button_cancel() {
        finish();
    }

    @Click
    void button_ok() {
        // Opens the dialer with the number filled in rather than placing the call, then closes
        // this screen.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Background
    void getFaultMsg() {
        // No current device means no room to search, so the texts stay as laid out.
        if (dev == null) {
            return;
        }
        List<Device> devs = userDeviceManager.getDevListByRoomId(dev.getRoomId());
        // Collects warnings across all devices in the room; when several are found, the one shown
        // depends on HashSet iteration order.
        Set<DeviceWarnInfo> set = new HashSet<DeviceWarnInfo>();

        for (Device device : devs) {
            // A device without sub number is keyed by the bare mac. Others use mac + "_1-" + subNo,
            // e.g. mac "AB", subNo "2" gives "AB_1-2".
            if (device.getSubNo() == Device.NONE_SUB_NO) {
                List<DeviceWarnInfo> warnInfos = deviceWarnInfoDao.queryForEq("deviceId", device.getMac());
                set.addAll(warnInfos);
            }
            else {
                String deviceId = device.getMac() + "_1-" + device.getSubNo();
                List<DeviceWarnInfo> warnInfos = deviceWarnInfoDao.queryForEq("deviceId", deviceId);
                set.addAll(warnInfos);
            }
        }
        if (set.isEmpty()) {
            return;
        }
        DeviceWarnInfo info = set.iterator().next();
        if (info != null) {
            // The type identifier is looked up from the warning's own deviceId and decides the tip
            // text.
            setFaultMsg(info, userDeviceManager.getTypeIdentifier(info.deviceId));
        }
    }

    @UiThread
    void setFaultMsg(DeviceWarnInfo info, String typeId) {
        // This one type identifier gets its own tip prefix and every other type gets the other;
        // both end with the warn code.
        if (typeId.equals("111c120024000810330200118999990000000000000000000000000000000000")) {
            textview_tip.setText("空气魔方故障 " + info.warnCode);
        }
        else {
            textview_tip.setText("空调故障 " + info.warnCode);
        }
        textview_msg.setText(info.warnMsg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics agent can time this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
