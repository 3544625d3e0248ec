/*
 * Shows a list of rooms, each derived from the room ids of the user's real devices. Tapping a row
 * makes that room's main device current and closes the screen with RESULT_OK. refreshRooms
 * collects the distinct room ids and notes the current device's room, and loadRooms fills the
 * shared rooms list with RoomItem and DeviceItem entries. RoomListAdapter displays that list and
 * calls back into bindRoomView and the static icon bridges. Device push callbacks scan rooms and
 * redraw the whole list once when any listed device matches, while a matching business message
 * rebuilds the list for the current device. The adapter exists only when initViews finds at least
 * one room.
 */
package com.galdarix.uhome.starbox.roomswitch;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.AppConstant;
import com.galdarix.uhome.starbox.common.utils.DensityUtils;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.room_listview)
public class RoomActivity extends StarboxLibBaseActivity {

    /**
     * This list view is bound from R.id.listiew_rooms; initViews fills it and item taps go to
     * onRoomItemClick.
     */
    @ViewById(R.id.listiew_rooms)
    ListView roomListView;

    @ViewById
    TextView title;

    /**
     * These managers are injected before the views are bound. userDeviceManager supplies the
     * device lists, the current device and each room's main device, and deviceStatusHelper answers
     * the online, connect and mode questions.
     */
    @Bean
    uPlusManager plusManager;
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    DeviceStatusHelper deviceStatusHelper;
    @Bean
    IndoorParamManager indoorParamManager;

    /**
     * deviceDao comes from DatabaseHelper through ORMLite.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @Pref
    SDkPref_ prefs;

    private static final String LOG_TAG = "RoomActivity";

    /**
     * Assigned only in initViews, and only when rooms is non-empty. The refresh callbacks call it
     * to redraw the list.
     */
    private RoomListAdapter roomAdapter;

    /**
     * One list instance, which loadRooms clears and refills in place. The adapter is built with
     * it, and setRooms later hands it over again.
     */
    private List<RoomItem> rooms = new ArrayList<RoomItem>();

    /**
     * Holds the room of the current device, used to scroll the list to it. It stays "" if no real
     * device with a room id equals the current device.
     */
    String currentRoomId = "";

    /**
     * 根据设备的类型Id来选择设备图标
     *
     * @param deviceProductId 设备的产品类型Id
     * @return 图标的Id
     */
    private int getDeviceIconRes(final String deviceProductId) {
        // selector_air is the fallback, so any unlisted type id gets the air icon. deviceProductId
        // must not be null, because a switch on a null String throws.
        int iconResId = R.drawable.selector_air;
        switch (deviceProductId) {
            case "111c120024000810330200118999990000000000000000000000000000000000":
                iconResId = R.drawable.selector_cube;
                break;
            case "111c120024000810210100118999960000000000000000000000000000000000":
                iconResId = R.drawable.selector_purifier;
                break;
            case "01c12002400081034080000000100000":
                iconResId = R.drawable.selector_biz_ac;
                break;
            case "111c1200240008100d8101504018000000000000000000000000000000000000":
            case "111c1200240008100d8101504018004500000000000000000000000000000000":
                iconResId = R.drawable.selector_fresh_air;
                break;
            // This type id keeps the default selector_air icon. It is the same id that setRoomIcon
            // and loadRooms treat specially.
            case "111c1200240008100d8101504018030000000000000000000000000000000000":
                break;
            case "00000000000000008080000000041410":
                iconResId = R.drawable.selector_air;
                break;
            default:
                break;
        }
        return iconResId;
    }

    /**
     * The house image appears only when the room's main device has this one type id and is
     * connected. Otherwise the image is made invisible, and with no main device its visibility is
     * left as it was. The mode then picks the background, and any mode not listed falls back to
     * zhikong_house.
     */
    private void setRoomIcon(ImageView room_home, RoomItem roomItem) {
        Device d = userDeviceManager.getMainDevInRoom(roomItem.roomId);
        if (d != null) {
            if (d.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000") && deviceStatusHelper.isConnect(d)) {
                room_home.setVisibility(View.VISIBLE);
                int mode = deviceStatusHelper.getStarBoxMode(RoomActivity.this, d);
                if (mode == AppConstant.MODE_INTELL_CTRL) {
                    room_home.setBackgroundResource(R.drawable.zhikong_house);
                } else if (mode == AppConstant.MODE_LOVE_BABY) {
                    room_home.setBackgroundResource(R.drawable.aibaobao_house);
                } else if (mode == AppConstant.MODE_GOOD_SLEEP) {
                    room_home.setBackgroundResource(R.drawable.haoshuimian_house);
                } else if (mode == AppConstant.MODE_DEHUMI) {
                    room_home.setBackgroundResource(R.drawable.chushi_house);
                } else if (mode == AppConstant.MODE_STRONG_COLD || mode == AppConstant.MODE_STRONG_HEAT) {
                    boolean on = deviceStatusHelper.isHeatMode(RoomActivity.this, d);
                    if (on) {
                        room_home.setBackgroundResource(R.drawable.qianglire_house);
                    } else {
                        room_home.setBackgroundResource(R.drawable.xiangzhileng_house);
                    }
                } else {
                    room_home.setBackgroundResource(R.drawable.zhikong_house);
                }
            } else {
                room_home.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 构造房间内设备的图标
     *
     * @param rlDeviceIcons 设备图标的容器
     * @param roomItem      房间配置的数据Item
     */
    private void buildDeviceIcons(RelativeLayout rlDeviceIcons, RoomItem roomItem) {
        // Clears the container first because rows are rebound, and the icons would otherwise pile
        // up.
        rlDeviceIcons.removeAllViews();
        final int deviceCount = roomItem.devices.size();
        for (int i = 0; i < deviceCount; i++) {
            DeviceItem deviceItem = roomItem.devices.get(i);
            final int deviceIconRes = getDeviceIconRes(deviceItem.device.getTypeId());
            ImageView imv = new ImageView(this);
            imv.setBackgroundResource(deviceIconRes);
            boolean connected = deviceStatusHelper.isConnect(deviceItem.device);
            boolean online = deviceStatusHelper.isOnline(deviceItem.device);
            // An icon is enabled only when the device is both connected and online; either one
            // false disables it.
            imv.setEnabled(connected && online);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(this, 28.0F), DensityUtils.dpToPx(this, 28.0F));
            // The icons form a chain of 28 dp squares. The first aligns to the parent's left, and
            // icon i sits right of view id i, the previous icon, 16 dp away. For example, the
            // third icon (i = 2) gets id 3 and is placed right of id 2.
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, i);
                params.leftMargin = DensityUtils.dpToPx(this, 16.0F);
            }
            // Ids start at 1 so the RIGHT_OF anchor for the second icon (i = 1) is 1, the first
            // icon's id.
            imv.setId(i + 1);
            imv.setLayoutParams(params);
            rlDeviceIcons.addView(imv);
        }
    }

    // 供列表适配器调用私有的图标方法
    static void callSetRoomIcon(RoomActivity activity, ImageView room_home, RoomItem roomItem) {
        activity.setRoomIcon(room_home, roomItem);
    }

    static void callBuildDeviceIcons(RoomActivity activity, RelativeLayout rlDeviceIcons, RoomItem roomItem) {
        activity.buildDeviceIcons(rlDeviceIcons, roomItem);
    }

    /**
     * 刷新设备状态
     *
     * @param onlineStatus 设备的状态 在线或者离线
     * @param deviceId     设备ID
     */
    private void refreshDeviceStatus(uSDKDeviceStatusConst onlineStatus, String deviceId) {
        // A null status or empty id does nothing. A device matches by its plain mac or by mac +
        // "_1-" + subNo; for example, mac "AB" with subNo 2 matches "AB_1-2". The status value is
        // not stored, because the redraw reads live state through deviceStatusHelper.
        if (onlineStatus != null && !TextUtils.isEmpty(deviceId)) {
            final int roomCount = rooms.size();
            for (int i = 0; i < roomCount; i++) {
                RoomItem roomItem = rooms.get(i);
                final int deviceCount = roomItem.devices.size();
                for (int j = 0; j < deviceCount; j++) {
                    DeviceItem deviceItem = roomItem.devices.get(j);
                    if (deviceItem.device.getMac().equals(deviceId) || deviceId.equals(deviceItem.device.getMac() + "_1-" + deviceItem.device.getSubNo())) {
                        roomAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 加载房间列表和房间下对应的设备列表
     *
     * @param roomIds 房间的rIds
     */
    private void loadRooms(Set<String> roomIds) {
        // Clears first, so an empty real-device list leaves rooms empty, and initViews then toasts
        // and finishes.
        rooms.clear();
        List<Device> realDevs = userDeviceManager.getRealDevList();

        if (!realDevs.isEmpty()) {

            // One RoomItem is made per id. Row order follows HashSet iteration, not any sort.
            for (String roomId : roomIds) {
                RoomItem roomItem = new RoomItem(RoomActivity.this);
                roomItem.roomId = roomId;

                List<Device> devicesInRoom = userDeviceManager.getDevListByRoomId(roomId);
                for (int j = 0; j < devicesInRoom.size(); j++) {
                    Device deviceTmp = devicesInRoom.get(j);
                    // Devices without a room id are skipped and appear in no row's icons.
                    if (!TextUtils.isEmpty(deviceTmp.getRoomId())) {
                        DeviceItem deviceItem = new DeviceItem(RoomActivity.this);
                        deviceItem.device = deviceTmp;
                        // Tags types 1 to 5 by exact type id, and other type ids leave type
                        // unassigned here. Every device with a room id is added whatever its type.
                        if (deviceTmp.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
                            deviceItem.type = 1;
                        } else if (deviceTmp.getTypeId().equals("00000000000000008080000000041410")) {
                            deviceItem.type = 2;
                        } else if (deviceTmp.getTypeId().equals("01c12002400081034080000000100000")) {
                            deviceItem.type = 3;
                        } else if (deviceTmp.getTypeId().equals("111c120024000810330200118999990000000000000000000000000000000000")) {
                            deviceItem.type = 4;
                        } else if (deviceTmp.getTypeId().equals("111c120024000810210100118999960000000000000000000000000000000000")) {
                            deviceItem.type = 5;
                        }
                        roomItem.devices.add(deviceItem);
                    }
                }
                rooms.add(roomItem);
            }
        }
    }

    /**
     * 重新加载房间列表数据集
     */
    private void refreshRooms() {
        // getCurrDevice must return non-null, since equals is called on it.
        Device currentDev = userDeviceManager.getCurrDevice();
        // A set removes duplicate rooms. For example, devices in rooms A, A and B give two ids and
        // so two rows.
        Set<String> roomIds = new HashSet<String>();
        List<Device> realDevs = userDeviceManager.getRealDevList();
        for (Device realDev : realDevs) {
            if (!TextUtils.isEmpty(realDev.getRoomId())) {
                roomIds.add(realDev.getRoomId());
                if (currentDev.equals(realDev)) {
                    currentRoomId = realDev.getRoomId();
                }
            }
        }
        loadRooms(roomIds);
    }

    /**
     * Every exit path, including back and taps that change nothing, reports RESULT_OK. The close
     * animation is set right after finish.
     */
    private void exitWithResult() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.anim_null, R.anim.pw_anni_hide);
    }

    @AfterViews
    public void initViews() {
        title.setText("房间");


        refreshRooms();
        // With no rooms the adapter is never created, and the screen toasts and closes.
        if (rooms.size() != 0) {
            roomAdapter = new RoomListAdapter(RoomActivity.this, rooms);
            roomListView.setAdapter(roomAdapter);
            // Scrolls to the first row whose room id equals currentRoomId and stops there.
            for (int i = 0; i < rooms.size(); i++) {
                if (currentRoomId.equals(rooms.get(i).roomId)) {
                    roomListView.setSelection(i);
                    return;
                }
            }
        } else {
            ToastUtil.show(RoomActivity.this, "房间列表为空");
            finish();
        }
    }

    @ItemClick(R.id.listiew_rooms)
    void onRoomItemClick(int position) {
        // A position at or past the end of rooms, such as an extra row the adapter may add, exits
        // without changing the current device.
        if (position >= rooms.size()) {
            exitWithResult();
        } else {
            String roomId = rooms.get(position).roomId;
            // The room's main device becomes current by mac and sub number. With none, the screen
            // still exits with RESULT_OK.
            Device dev = userDeviceManager.getMainDevInRoom(roomId);
            if (dev != null) {
                userDeviceManager.setCurrentDevMac(dev.getMac(), dev.getSubNo());
            }
            exitWithResult();
        }
    }

    @Click(R.id.left_icon)
    void onBackClick(View v) {
        exitWithResult();
    }


    /**
     * The adapter calls this for each row. An online main device hides the offline view, shows the
     * details and colours the name purple (135, 131, 208) when connected or grey (172, 172, 172)
     * when not. With no main device, or an offline one, only the offline view is visible.
     */
    public void bindRoomView(RoomViewHolder viewHolder, RoomItem filterRoom) {
        Device rootDev = userDeviceManager.getMainDevInRoom(filterRoom.roomId);
        if (rootDev != null && deviceStatusHelper.isOnline(rootDev)) {
            viewHolder.offlineView.setVisibility(View.GONE);
            viewHolder.detailView.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            if (deviceStatusHelper.isConnect(rootDev)) {
                viewHolder.nameText.setTextColor(Color.rgb(135, 131, 208));
            } else {
                viewHolder.nameText.setTextColor(Color.rgb(172, 172, 172));
            }
        } else {
            viewHolder.detailView.setVisibility(View.INVISIBLE);
            viewHolder.nameText.setVisibility(View.INVISIBLE);
            viewHolder.offlineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean messageBean) {
        // Only the first status entry is examined. Its value must contain an underscore that split
        // leaves in the middle: "x_y" gives two parts and passes, while "x_" gives one part
        // because split drops trailing empty strings.
        if (!messageBean.statuses.isEmpty() && messageBean.statuses.get(0) != null) {
            BizPushConcreteBean.BizPushConcreteContent bizPushStatus = messageBean.statuses.get(0);
            if ("00000007".equals(bizPushStatus.name) && bizPushStatus.value.split("_").length > 1) {
                // Rebuilds the rooms only when the message is for the current device's mac;
                // messages for other devices are ignored.
                if (messageBean.deviceId.equals(userDeviceManager.getCurrDevice().getMac())) {
                    refreshRooms();
                    roomAdapter.setRooms(rooms);
                }
            }
        }
    }

    @Override
    public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> deviceStatusMaps) {
        // A null map is ignored. Each mac is checked separately, so one map can trigger more than
        // one redraw.
        if (deviceStatusMaps != null) {
            for (String mac : deviceStatusMaps.keySet()) {
                refreshDeviceStatus(deviceStatusMaps.get(mac), mac);
            }
        }
    }

    @Override
    public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> deviceData) {
        // deviceData must not be null. The first mac that belongs to any listed device causes a
        // single redraw and ends the whole method, and the remaining entries are skipped because
        // that redraw covers every row.
        Set<Map.Entry<String, HashMap<String, uSDKDeviceAttribute>>> deviceDatas = deviceData.entrySet();
        for (Map.Entry<String, HashMap<String, uSDKDeviceAttribute>> deviceDataStrEntry : deviceDatas) {
            String deviceMac = deviceDataStrEntry.getKey();
            final int roomCount = rooms.size();
            for (int i = 0; i < roomCount; i++) {
                RoomItem roomItem = rooms.get(i);
                final int deviceCount = roomItem.devices.size();
                for (int j = 0; j < deviceCount; j++) {
                    DeviceItem deviceItem = roomItem.devices.get(j);
                    if (deviceItem.device.getMac().equals(deviceMac)) {
                        roomAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage deviceOnlineMessage) {
        // The message tag is cast to uSDKComplexDevice, and the key is built in the same mac +
        // "_1-" + sub-number form that refreshDeviceStatus matches.
        uSDKComplexDevice complexDevice = (uSDKComplexDevice) deviceOnlineMessage.getMessageTag();
        String subNo = complexDevice.getDeviceMac() + "_1-" + complexDevice.getSubDeviceNumber();
        refreshDeviceStatus(deviceOnlineMessage.getMessageData(), subNo);
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage deviceAttrMessage) {
        uSDKComplexDevice complexDevice = (uSDKComplexDevice) deviceAttrMessage.getMessageTag();
        final int roomCount = rooms.size();
        for (int i = 0; i < roomCount; i++) {
            RoomItem roomItem = rooms.get(i);
            final int deviceCount = roomItem.devices.size();
            for (int j = 0; j < deviceCount; j++) {
                DeviceItem deviceItem = roomItem.devices.get(j);
                // A device matches only when both its mac and its sub number agree; subNo is
                // compared as a string against getSubDeviceNumber.
                if (deviceItem.device.getMac().equals(complexDevice.getDeviceMac()) && String.valueOf(deviceItem.device.getSubNo()).equals(complexDevice.getSubDeviceNumber())) {
                    roomAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
