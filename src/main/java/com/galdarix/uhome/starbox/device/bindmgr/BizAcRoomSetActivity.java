/*
 * Room setup page for a device with children, found by mac. Once the views are bound, refreshUi
 * sends a power-off to each child of that device and shows a tip built from subDevSum. submitRooms
 * turns the same children into room entries and hands them to bindRooms, which passes them to the
 * rest client off the main thread. The back arrow closes the page and the cancel button opens the
 * next room page.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_multi_device_set_room)
public class BizAcRoomSetActivity extends BaseActivity {

    @Bean
    uPlusManager uplusManager;
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    BizRestClient restClient;
    @Pref
    SDkPref_ prefs;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @ViewById
    TextView titleView;
    @ViewById
    TextView tipView;

    @Extra
    String mac;
    @Extra
    int subDevSum;

    /**
     * Children of the device at mac, filled by refreshUi; stays null if the device is missing or
     * has no children, and submitRooms then sends nothing.
     */
    List<uSDKComplexDevice> complexDevices;

    @AfterViews
    void refreshUi() {
        titleView.setText("设置房间");

        // close sub devices
        uSDKDevice comDev = uplusManager.getSDKDevice(mac);
        if (comDev != null && comDev instanceof uSDKDeviceWithChildren) {
            complexDevices = ((uSDKDeviceWithChildren) comDev).getChildren();
            // Every child gets the off command each time the views are bound; a sub-device number
            // that is not a decimal integer makes Integer.parseInt throw and ends the loop.
            for (uSDKComplexDevice subDev : complexDevices) {
                // The operation is picked per entry by its type; the off command is sent with
                // this page's mac.
                OperationFactory.generateOperation(this, subDev.getTypeIdentifier())
                        .powerOff(mac, Integer.parseInt(subDev.getSubDeviceNumber()));
            }
        }

        String tipText = getResources().getString(R.string.set_room_title);
        // subDevSum is put into the set_room_title format string; it comes from the launch extra,
        // not from the number of children found.
        tipView.setText(String.format(tipText, subDevSum));
    }

    @Background
    void bindRooms(List<RoomInfoEntity> rooms) {
        // Runs on a background thread through the subclass override; the callback gets the same
        // list that was sent.
        restClient.bindRoom(rooms, new BindRoomsCallback(this, rooms));
    }

    @Click
    void closePage() {
        finish();
    }

    @Click
    void goToNext() {
        // The next page receives only mac, and this page stays on the stack.
        BizAcRoomSetNextActivity_.builder(this).mac(mac).start();
    }

    @Click
    void submitRooms() {
        List<RoomInfoEntity> result = new ArrayList<RoomInfoEntity>();
        // no sub devices are known when the device was not found
        if (complexDevices != null) {
            for (uSDKComplexDevice sDev : complexDevices) {
                String masterMac = sDev.getDeviceMac();
                String subMac = sDev.getSubDeviceNumber();
                // Example: master MAC "AABBCC001234" with sub number "3" gives id
                // "AABBCC001234_1-3" and name "房间1234-3"; a MAC shorter than four characters makes
                // substring throw.
                RoomInfoEntity entity = new RoomInfoEntity(masterMac + "_1-" + subMac,
                        "房间" + masterMac.substring(masterMac.length() - 4) + "-" + subMac,
                        sDev.getTypeIdentifier());
                result.add(entity);
            }
        }
        // An empty list shows no dialog and sends no request.
        if (!result.isEmpty()) {
            showProgressDialog(null);
            bindRooms(result);
        }
    }

}
