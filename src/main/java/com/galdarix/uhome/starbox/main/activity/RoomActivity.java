/*
 * Shows the user's devices of one type (typeId) as a list of rows with room name, indoor
 * temperature and a status or mode, and lets the user reorder the rows by dragging. initRooms
 * builds the device list from UserDeviceManager and reorders it by a comma-separated macSubNo list
 * saved in shared preferences, keyed by user id and typeId. Dragging a row rewrites that saved
 * order, and the order at opening is stored under a second key. Device SDK callbacks and business
 * push messages reload or redraw the rows, while the all-on and all-off buttons send power
 * commands. The adapter reads the activity's deviceList field directly, and the op field is
 * reassigned both by the buttons and by row binding.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.OpValue;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.room_listview)
public class RoomActivity extends StarboxLightActivity {

    private final static String TAG = "RoomActivity";
    @ViewById
    TextView title;
    @ViewById(R.id.listiew_rooms)
    DragSortListView roomListView;
    @ViewById(R.id.home_sub_title)
    TextView homeSubTitle;

    private String roomId = "";
    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;
    /**
     * Device type passed in by the caller; 0 gets the mode and temperature display in initVh and 3
     * the power-state display, and it is also part of both preference keys, so each type keeps its
     * own order.
     */
    @Extra
    int typeId = 0;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @Bean
    uPlusManager mPlusManager;
    @Bean
    OpValue opValue;
    @Bean
    IndoorParamManager indoorParamManager;
    @Bean
    UserDeviceManager userDeviceManager;


    private com.mobeta.android.dslv.DragSortController mController;
    /**
     * The one list the adapter shows and whose order is saved; initRooms replaces the whole
     * object, and the adapter picks up the new list because it reads this field on every call.
     */
    ArrayList<Device> deviceList;
    ListAdapter listAdapter;
    /**
     * Shared by allOn, allOff and initVh, so each caller generates it again for the device it is
     * working on before using it.
     */
    Operation op;
    private final int SELECT_ROOM_REQ_CODE = 1;
    /**
     * Set when a row's edit icon is tapped and read in onActivityResult, so the returned room name
     * is applied to the device whose row started the room picker.
     */
    Device renameDevice;

    @AfterViews
    public void initView() {
        // typeId 0 gets the first subtitle, and every other value, 3 included, gets the second.
        if (typeId == 0) {
            homeSubTitle.setText("空调");
        } else {
            homeSubTitle.setText("新风机");
        }

        initRooms();

        // Nothing to show, so the activity reports it and closes; this also keeps the order-saving
        // methods away from an empty list.
        if (deviceList.isEmpty()) {
            ToastUtil.showToast(this, this.getString(R.string.string_room_dev_is_empty));
            finish();
        } else {
            listAdapter = new ListAdapter(this);
            // Dragging is switched on only when there are at least two rows to reorder; with one
            // row the list still gets its adapter but no drag controller.
            if (deviceList.size() > 1) {//只有一个设备就不允许rooms拖动了

                // 构建拖动启动器，必须

                mController = buildController(roomListView);
                roomListView.setFloatViewManager(mController);
                roomListView.setOnTouchListener(mController);
                roomListView.setDragEnabled(true);
                roomListView.setDropListener(onDrop);
            }
            // The order is recorded after the adapter is set, so the "room-old-order" key holds
            // the order initRooms produced, before any drag.
            roomListView.setAdapter(listAdapter);
            //在储存曾经的定位之前 将默认顺序记录下
            recodeOldRoomOrder();

        }
    }

    /**
     * 记录前一个模式默认设备顺序 以便切回
     */
    private void recodeOldRoomOrder() {
        // Joins each macSubNo with a trailing comma and then drops the last one, e.g. devices x
        // and y give "x,y". An empty list would make deleteCharAt(-1) throw, so the caller has to
        // rule that case out first.
        StringBuilder sb = new StringBuilder();
        for (Device device : deviceList) {
            sb.append(device.getMacSubNo()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        // Key is the user id + "room-old-order" + "_" + typeId; apply() writes in the background.
        sharePref.getSharedPreferences()
                .edit()
                .putString(sharePref.userId().get().concat("room-old-order") + "_" + typeId, sb.toString())
                .apply();
    }

    /**
     * 记录新的设备顺序
     */
    final void recodeRoomOrder() {

        // Same joining as recodeOldRoomOrder, but the result goes under the "room-order" key,
        // which is the one initRooms reads back as the saved order.
        StringBuilder sb = new StringBuilder();
        for (Device device : deviceList) {
            sb.append(device.getMacSubNo()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        sharePref.getSharedPreferences()
                .edit()
                .putString(sharePref.userId().get().concat("room-order") + "_" + typeId, sb.toString())
                .apply();

    }


    //拖动结束监听
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {

                    // from and to are list positions after the drop. Example: [A,B,C] dragged from
                    // 0 to 2 removes A to give [B,C], then inserts it at index 2 to give [B,C,A],
                    // and that order is saved at once.
                    if (from != to) {
                        // getItem returns null only past the end of the list, and a drop position
                        // is always inside it.
                        Device item = (Device) listAdapter.getItem(from);
                        listAdapter.remove(item);
                        listAdapter.insert(item, to);
                        recodeRoomOrder();
                    }
                }
            };

    /**
     * Builds the controller that starts drags only from the view with id drag_handle in each row,
     * and allows sorting but not removal of rows.
     */
    public com.mobeta.android.dslv.DragSortController buildController(DragSortListView dslv) {
        com.mobeta.android.dslv.DragSortController controller = new com.mobeta.android.dslv.DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_handle);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(2);

        return controller;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initRooms() {

        // Starts from every device of this type that the manager holds, in the manager's order;
        // this assignment replaces the list the adapter reads.
        deviceList = userDeviceManager.getAllTypeDevice(typeId);


        if (!deviceList.isEmpty()) {

            // Insertion-ordered set of the macSubNo of devices that have a room id; devices
            // without one are left out of it and so are dropped whenever a saved order exists.
            Set<String> roomMacSubSet = new LinkedHashSet<>();
            for (Device device : deviceList) {
                if (!TextUtils.isEmpty(device.getRoomId())) {
                    //有设备必属于一个房间
                    //只是判断到底哪些房间才是需要的 所以区别一下房间
                    roomMacSubSet.add(device.getMacSubNo());
                }
            }

            // With no saved order, the manager's order is kept unchanged.
            String orderStr = sharePref.getSharedPreferences().getString(sharePref.userId().get().concat("room-order") + "_" + typeId, null);
            if (orderStr != null) {
                deviceList.clear();
                // Rebuilds the list in saved order, skipping entries the manager no longer knows
                // about.
                for (String string : orderStr.split(",")) {
                    Device userDevice = userDeviceManager.getUserDevice(string);
                    if (userDevice != null) {
                        deviceList.add(userDevice);
                    }
                }

                // Devices missing from the saved order are appended after it. Example: saved "a,b"
                // with set {b,c} gives a, b, then c.
                for (String string : roomMacSubSet) {
                    Device userDevice = userDeviceManager.getUserDevice(string);
                    if (userDevice != null && !deviceList.contains(userDevice)) {
                        deviceList.add(userDevice);
                    }
                }

            }

        }


    }

    @Click(R.id.head_left_btn)
    void onClickBack(View view) {
        Exit();
    }

    private void Exit() {
        // RESULT_OK tells the caller to expect changes whenever the user leaves through the back
        // button.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOnlineChange(uSDKDevice device) {
        super.onOnlineChange(device);
        refreshUI(device.getDeviceId());
    }

    @Override
    public void onAttributeChange(uSDKDevice device) {
        super.onAttributeChange(device);
        refreshUI(device.getDeviceId());
    }

    @Override
    public void onSubDevListChange(uSDKDevice device) {
        super.onSubDevListChange(device);
        refreshUI(device.getDeviceId());
    }

    private void refreshUI(String deviceId) {

        // deviceId from the SDK is compared with each device's MAC; one match is enough because
        // notifyDataSetChanged rebinds every visible row.
        for (Device device : deviceList) {
            if (device.getMac().equals(deviceId)) {
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean event) {

        // Only the first status entry of the push is read.
        if (!event.statuses.isEmpty() && event.statuses.get(0) != null) {
            final BizPushConcreteBean.BizPushConcreteContent content = event.statuses.get(0);
            // Only this status name is handled; any other message is ignored.
            if ("00000007".equals(content.name)) {
                String[] statusArray = content.value.split("_");
                if (statusArray.length > 1) {
                    List<Device> temp = userDeviceManager.getAllTypeDevice(typeId);
                    Set<String> roomMacSubSet = new LinkedHashSet<>();
                    for (Device device : temp) {
                        if (!TextUtils.isEmpty(device.getMacSubNo())) {
                            roomMacSubSet.add(device.getMacSubNo());
                        }
                    }
                    // The value is split on "_" and its first part on "-", and the second piece of
                    // that is taken as the macSubNo, so a value with fewer pieces is ignored.
                    String[] statuMacArray = statusArray[0].split("-");
                    if (statuMacArray.length > 1) {
                        String macSub = statuMacArray[1];//获取macSubNo


                        Device userDevice = userDeviceManager.getUserDevice(event.deviceId, macSub);
                        if (userDevice != null) {
                            userDevice.getRoomId();
                            boolean roomNotSet = true;
                            // For each device, the flag becomes true when its macSubNo matches any
                            // entry in the set. Since the set holds every non-empty macSubNo from
                            // the same list, only a device whose macSubNo is empty ends with false
                            // and triggers a save of the current order.
                            for (Device device : temp) {
                                roomNotSet = false;
                                for (String string : roomMacSubSet) {
                                    roomNotSet = device.getMacSubNo().equals(string) || roomNotSet;
                                }
                                // 该设备不在集合中时记录顺序
                                if (!roomNotSet) {
                                    recodeRoomOrder();
                                }
                            }

                            // Reloads the list with the saved order applied, then redraws if the
                            // pushed device's MAC is in it.
                            initRooms();

                            refreshUI(event.deviceId);
                        }
                    }
                }
            }


        }
    }

    @Override
    public void onCommandResult(uSDKErrorConst usdkec) {

        // The loading indicator is closed only on success, so any other result leaves it open.
        if (usdkec == uSDKErrorConst.RET_USDK_OK) {
            Loading.close();
        }
    }

    @Click(R.id.btn_allon)
    public void allOn() {

        // checkAllOffline stays true only if no device reports online; sendSuccess becomes true
        // once any power-on command is sent.
        boolean checkAllOffline = true;
        boolean sendSuccess = false;
        for (Device device : deviceList) {
            op = OperationFactory.generateOperation(this, device.getTypeId());
            if (op.isOnline(device.getMac(), device.getSubNo())) {
                checkAllOffline = false;
                if (!op.isPowerOn(device.getMac(), device.getSubNo())) {
                    op.powerOn(device.getMac(), device.getSubNo());
                    sendSuccess = true;
                }
            }
        }

        // Three outcomes: a command went out, every device is offline, or all online devices were
        // already on, in which case nothing is shown.
        if (sendSuccess) {
            ToastUtil.showToast(this, this.getString(R.string.string_send_all_on));
        } else {
            if (!deviceList.isEmpty() && checkAllOffline) {
                ToastUtil.showToast(this, this.getString(R.string.string_all_device_offline));
            }
        }
    }

    @Click(R.id.btn_alloff)
    public void allOff() {
        // Mirror of allOn: only online devices that report power on are sent powerOff.
        boolean checkAllOffline = true;
        boolean sendSuccess = false;
        for (Device device : deviceList) {
            op = OperationFactory.generateOperation(this, device.getTypeId());
            if (op.isOnline(device.getMac(), device.getSubNo())) {
                checkAllOffline = false;
                if (op.isPowerOn(device.getMac(), device.getSubNo())) {
                    op.powerOff(device.getMac(), device.getSubNo());
                    sendSuccess = true;
                }
            }
        }

        if (sendSuccess) {
            ToastUtil.showToast(this, this.getString(R.string.string_send_all_off));
        } else {
            if (!deviceList.isEmpty() && checkAllOffline) {
                ToastUtil.showToast(this, this.getString(R.string.string_all_device_offline));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode) {
            case SELECT_ROOM_REQ_CODE:
                if (resultCode == RESULT_OK) {
                    // The room picker returns the chosen name under "roomName"; it is stored in
                    // the device's roomId field in memory and the rows are redrawn.
                    String roomName = intent.getStringExtra("roomName");
                    if (renameDevice != null) {
                        renameDevice.roomId = roomName;

                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caches a row's child views in its tag, so reused rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView textViewRoomName, textViewTemp, textViewMode;
        ImageView imageViewMode, imageViewDetail, imageViewEdit;
    }

    /**
     * Adapter over the activity's deviceList; it keeps no copy, so changes made through insert,
     * remove or initRooms are what it shows.
     */
    private class ListAdapter extends BaseAdapter {

        Context mContext;

        private ListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            return deviceList == null ? 0 : deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions at or past the end return null instead of throwing.
            return deviceList == null || position >= deviceList.size() ? null
                    : deviceList.get(position);
        }

        /**
         * Inserts at index to, shifting later items right; the index must be between 0 and the
         * list size.
         */
        public void insert(Device item, int to) {
            if (deviceList != null) {
                deviceList.add(to, item);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Removes the first element equal to item, then redraws.
         */
        public void remove(Device item) {
            deviceList.remove(item);
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            if (convertView == null) {
                // Inflated with no parent, so the row layout's own root layout parameters are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_setting, null);
                vh = new ViewHolder();
                vh.textViewRoomName = (TextView) convertView.findViewById(R.id.room_name);
                vh.imageViewMode = (ImageView) convertView.findViewById(R.id.image_room_mode);
                vh.imageViewDetail = (ImageView) convertView.findViewById(R.id.image_room_detail);
                vh.imageViewEdit = (ImageView) convertView.findViewById(R.id.image_room_edit);
                vh.textViewMode = (TextView) convertView.findViewById(R.id.textview_room_mode);
                vh.textViewTemp = (TextView) convertView.findViewById(R.id.textview_room_temp);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Each reused row is rebound in full, so every view setting depends on the state
            // branches in initVh.
            initVh(vh, deviceList.get(position));
            return convertView;
        }

        private void initVh(ViewHolder vh, final Device device) {

            final String mac = device.getMac();
            final int subno = device.getSubNo();
            vh.textViewRoomName.setText(device.getRoomId());

            // Sets the shared op field for this device's type; the mode branch below casts it to
            // ACOperation, so typeId 0 devices are expected to produce that type.
            op = OperationFactory.generateOperation(mContext, device.getTypeId());

            int temperature = opValue.getTemperatureIndoor(mContext, device);
            vh.textViewTemp.setText(String.format(RoomActivity.this.getString(R.string.temperature_value), "" + temperature));


            vh.imageViewEdit.setOnClickListener(new View.OnClickListener() {//编辑房间的点击
                @Override
                public void onClick(View v) {
                    renameDevice = device;
                    // Opens the room picker in mode 1 with the current room name; the result comes
                    // back to onActivityResult under SELECT_ROOM_REQ_CODE.
                    SelectRoomActivity_.intent(RoomActivity.this).deviceId(mac).subDevNo(subno).mode(1).roomName(device.getRoomId()).startForResult(SELECT_ROOM_REQ_CODE);
                }
            });
            vh.imageViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情页面
                    DeviceDetailActivity_.intent(mContext).mDevmac(mac).mSubno(subno).start();
                }
            });

            // Offline is checked before power state. The offline and powered-off branches hide the
            // mode icon and temperature, and the powered-on branch shows them again, which is
            // needed because rows are reused.
            if (typeId == 0) {
                if (!op.isOnline(mac, subno)) {
                    vh.imageViewMode.setVisibility(View.GONE);
                    vh.textViewTemp.setVisibility(View.GONE);
                    vh.textViewMode.setTextColor(getResources().getColor(R.color.room_mode_offline));
                    vh.textViewMode.setText("离线");
                } else if (!op.isPowerOn(mac, subno)) {
                    vh.imageViewMode.setVisibility(View.GONE);
                    vh.textViewTemp.setVisibility(View.GONE);
                    vh.textViewMode.setTextColor(getResources().getColor(R.color.room_mode_poweroff));
                    vh.textViewMode.setText("关机");
                } else {
                    vh.imageViewMode.setVisibility(View.VISIBLE);
                    vh.textViewTemp.setVisibility(View.VISIBLE);
                    int modeTextColorId = getResources().getColor(R.color.room_mode_smart);
                    // Defaults apply when getMode returns a value none of the cases match: smart
                    // colour, image level 1 and an empty mode name.
                    int modeResId = 1;
                    String modeName = "";
                    // Each mode picks a colour and an image level from 1 to 5, which selects the
                    // mode icon through setImageLevel; the temperature and mode text share that
                    // colour.
                    switch (((ACOperation) op).getMode(mac, subno)) {
                        case AUTO:
                            modeTextColorId = getResources().getColor(R.color.room_mode_smart);
                            modeName = "智能";
                            modeResId = 1;
                            break;
                        case COOL:
                            modeTextColorId = getResources().getColor(R.color.room_mode_cool);
                            modeName = "制冷";
                            modeResId = 2;
                            break;
                        case HEAT:
                            modeTextColorId = getResources().getColor(R.color.room_mode_hot);
                            modeName = "制热";
                            modeResId = 3;
                            break;
                        case DEHUMI:
                            modeTextColorId = getResources().getColor(R.color.room_mode_humidity);
                            modeName = "除湿";
                            modeResId = 4;
                            break;
                        case AIR:
                            modeTextColorId = getResources().getColor(R.color.room_mode_wind);
                            modeName = "送风";
                            modeResId = 5;
                            break;
                    }
                    vh.textViewTemp.setTextColor(modeTextColorId);
                    vh.textViewMode.setTextColor(modeTextColorId);
                    vh.textViewMode.setText(modeName);
                    vh.imageViewMode.setImageLevel(modeResId);
                }
            } else if (3 == typeId) {
                if (!op.isOnline(mac, subno)) {
                    vh.imageViewMode.setVisibility(View.GONE);
                    vh.textViewTemp.setVisibility(View.GONE);
                    vh.textViewMode.setTextColor(getResources().getColor(R.color.room_mode_offline));
                    vh.textViewMode.setText("离线");
                } else if (!op.isPowerOn(mac, subno)) {
                    vh.imageViewMode.setVisibility(View.GONE);
                    vh.textViewTemp.setVisibility(View.GONE);
                    vh.textViewMode.setTextColor(getResources().getColor(R.color.room_mode_offline));
                    vh.textViewMode.setText("关机");
                } else {
                    // Powered-on type 3 rows use the poweroff colour, and powered-off ones use the
                    // offline colour.
                    vh.imageViewMode.setVisibility(View.GONE);
                    vh.textViewTemp.setVisibility(View.GONE);
                    vh.textViewMode.setTextColor(getResources().getColor(R.color.room_mode_poweroff));
                    vh.textViewMode.setText("开机");
                }
            }


        }
    }

}
