/*
 * Lists every device of one type, loaded through UserDeviceManager, with one row per device
 * showing its room name and indoor temperature. Type 0 is titled "空调" (air conditioner) and any
 * other type "新风机" (fresh-air unit); only type 0 rows also show offline, powered-off or running
 * mode. The adapter reads roomList and the shared op field, building a fresh Operation for each
 * row as it is bound. Tapping a row's edit icon stores that device and asks for a room name, which
 * onActivityResult writes back onto it. The all-on and all-off buttons send power commands, and
 * onCommandResult reloads the list.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.utils.ParseUtils;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_room_setting)
public class RoomSettingActivity extends StarboxLightActivity {

	@ViewById(R.id.listView_roomList)
	ListView listViewRoomList;
	/**
	 * Read directly by the adapter, so replacing it and then calling notifyDataSetChanged is how
	 * the list refreshes.
	 */
	ArrayList<Device> roomList;
	RoomAdapter adapter;
	@ViewById(R.id.home_sub_title)
	TextView homeSubTitle;
	/**
	 * Overwritten by every row bind and by each loop step in allOn and allOff, so it holds the
	 * Operation of whichever device was handled last.
	 */
	Operation op;

	@Bean
	UserDeviceManager userDeviceManager;

	/**
	 * Matched in onActivityResult to recognise the room-selection result.
	 */
	private final int SELECT_ROOM_REQ_CODE = 1;
	@Extra
	int typeId = 0;
	/**
	 * Set just before room selection starts, so the result can be applied to the row that was
	 * tapped.
	 */
	Device renameDevice;
	Dialog dialog;

	public RoomSettingActivity(){
		// Keeps at most one fractional digit, e.g. 23.46 formats as "23.5".
		format = new DecimalFormat("##.#");
	}
	@Click(R.id.btn_back)
	public void back() {
		finish();
	}
    NumberFormat format;
	@AfterViews
	public void init(){
		if (typeId == 0) {
			homeSubTitle.setText("空调");
		}else {
			homeSubTitle.setText("新风机");
		}

		// Loaded before the adapter is attached because getCount reads this list.
		roomList = userDeviceManager.getAllTypeDevice(typeId);

		adapter = new RoomAdapter(RoomSettingActivity.this);
		listViewRoomList.setAdapter(adapter);

	}
	
	class RoomAdapter extends BaseAdapter{

		Context mContext;
		public RoomAdapter(Context ctx){
			mContext = ctx;
		}
		@Override
		public int getCount() {
			// A null list shows as an empty list instead of throwing.
			return roomList == null ? 0 : roomList.size();
		}

		@Override
		public Object getItem(int position) {
			return roomList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflate and look up child views only when there is no recycled row; otherwise reuse
			// the holder stored in its tag.
			if (convertView == null) {
    			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_setting, null);
    			vh = new ViewHolder();
    			vh.textViewRoomName = (TextView) convertView.findViewById(R.id.room_name);
        		vh.imageViewMode = (ImageView) convertView.findViewById(R.id.image_room_mode);
        		vh.imageViewDetail = (ImageView) convertView.findViewById(R.id.image_room_detail);
        		vh.imageViewEdit = (ImageView) convertView.findViewById(R.id.image_room_edit);
        		vh.textViewMode = (TextView) convertView.findViewById(R.id.textview_room_mode);
				vh.textViewTemp = (TextView) convertView.findViewById(R.id.textview_room_temp);
        		convertView.setTag(vh);
    		}else {
    			vh = (ViewHolder) convertView.getTag();
			}
			initVh(vh, roomList.get(position));
			return convertView;
		}
		
		private void initVh(ViewHolder vh, final Device device){

			final String devMac = device.getMac();
			final int subDevNo = device.getSubNo();

			vh.textViewRoomName.setText(device.getRoomId());

			// Chosen by the device's own type id; the later cast to ACOperation relies on type 0
			// producing that class.
			op = OperationFactory.generateOperation(mContext, device.getTypeId());

			Map settings = op.getParam(devMac, subDevNo);
			// The parameter map holds the temperature as a string, which is parsed to an int
			// before being formatted into the temperature_value resource.
			String temp = (String) settings.get("indoor_temperature");
			vh.textViewTemp.setText(String.format(getString(R.string.temperature_value), ParseUtils.parseInt(temp) + ""));
			vh.imageViewEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Captured per row so the result handler knows which Device to rename.
					renameDevice = device;
					SelectRoomActivity_.intent(RoomSettingActivity.this)
							.deviceId(devMac)
							.subDevNo(subDevNo)
							.mode(1)
							.roomName(device.getRoomId())
							.startForResult(SELECT_ROOM_REQ_CODE);
				}
			});

			vh.imageViewDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DeviceDetailActivity_.intent(mContext)
							.mDevmac(devMac)
							.mSubno(subDevNo)
							.start();
				}
			});

			// Rows of other types never touch the mode views, so they keep whatever state the
			// layout or a recycled row left.
			if (typeId == 0) {
				// Offline is checked first, so an offline device shows only "离线" even if its power
				// state is also off.
				if (!op.isOnline(devMac, subDevNo)) {
					vh.imageViewMode.setVisibility(View.GONE);
					vh.textViewTemp.setVisibility(View.GONE);
					vh.textViewMode.setTextColor(RoomSettingActivity.this.getResources().getColor(R.color.room_mode_offline));
					vh.textViewMode.setText("离线");
				}else if (!op.isPowerOn(devMac, subDevNo)) {
					vh.imageViewMode.setVisibility(View.GONE);
					vh.textViewTemp.setVisibility(View.GONE);
					vh.textViewMode.setTextColor(RoomSettingActivity.this.getResources().getColor(R.color.room_mode_poweroff));
					vh.textViewMode.setText("关机");
				}else {
					int color = RoomSettingActivity.this.getResources().getColor(R.color.room_mode_smart);
					// Defaults match AUTO; a mode outside the five cases keeps the smart colour
					// and level 1 but leaves the text empty.
					int levelIndex = 1;
					String modeTxt = "";
					switch (((ACOperation)op).getMode(devMac, subDevNo)) {
						case AUTO:
							color = RoomSettingActivity.this.getResources().getColor(R.color.room_mode_smart);
							levelIndex = 1;
							modeTxt = "智能";
							break;
						case COOL:
							color = RoomSettingActivity.this.getResources().getColor(R.color.room_mode_cool);
							levelIndex = 2;
							modeTxt = "制冷";
							break;
						case HEAT:
							color = RoomSettingActivity.this.getResources().getColor(R.color.room_mode_hot);
							levelIndex = 3;
							modeTxt = "制热";
							break;
						case DEHUMI:
							color = RoomSettingActivity.this.getResources().getColor(R.color.room_mode_humidity);
							levelIndex = 4;
							modeTxt = "除湿";
							break;
						case AIR:
							color = RoomSettingActivity.this.getResources().getColor(R.color.room_mode_wind);
							levelIndex = 5;
							modeTxt = "送风";
							break;
					}
					vh.imageViewMode.setVisibility(View.VISIBLE);
					vh.textViewTemp.setVisibility(View.VISIBLE);
					vh.textViewTemp.setTextColor(color);
					vh.textViewMode.setTextColor(color);
					vh.textViewMode.setText(modeTxt);
					// The level runs from 1 to 5 by mode, e.g. HEAT sets level 3 so the mode image
					// can change with the mode.
					vh.imageViewMode.setImageLevel(levelIndex);
				}
			}

		}
	}
	
	class ViewHolder{
		TextView textViewRoomName;
		ImageView imageViewMode;
		ImageView imageViewDetail;
		ImageView imageViewEdit;
		TextView textViewMode;
		TextView textViewTemp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the room-selection request is handled; other codes are ignored.
		switch (requestCode) {
			case SELECT_ROOM_REQ_CODE:
				if (resultCode == RESULT_OK) {
					String roomName = data.getStringExtra("roomName");
					if (renameDevice != null) {
						// The returned name is written onto the cached Device object and the list
						// redraws, so the row shows it without reloading from the manager.
						renameDevice.roomId = roomName;
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}

	@Click(R.id.btn_all_on)
	public void allOn(){
		// Records whether any command was sent, so the toast appears only then; if every device is
		// offline or already on, nothing is shown.
		boolean isP = false;
		for(Device d : roomList){
			op = OperationFactory.generateOperation(this, d.getTypeId());
			// Offline devices are skipped, and online devices that are already on are left alone.
			if (op.isOnline(d.getMac(), d.getSubNo())) {
				if (!op.isPowerOn(d.getMac(), d.getSubNo())) {
					op.powerOn(d.getMac(), d.getSubNo());
					isP = true;
				}
			}

		}
		if (isP) {
			ToastUtil.showToast(RoomSettingActivity.this, "已发送全开指令");
		}

	}
	@Click(R.id.btn_all_off)
	public void allOff(){
		// Same pattern as allOn: only online devices that report power on get powerOff, and the
		// toast needs at least one command.
		boolean isP = false;
		for(Device d : roomList){
			op = OperationFactory.generateOperation(this, d.getTypeId());
			if (op.isOnline(d.getMac(), d.getSubNo())) {
				if (op.isPowerOn(d.getMac(), d.getSubNo())) {
					op.powerOff(d.getMac(), d.getSubNo());
					isP = true;
				}
			}
		}
		if (isP) {
			ToastUtil.showToast(RoomSettingActivity.this, "已发送全关指令");
		}
	}
	private void refreshUI() {
		// Reloads from the manager, which drops renames that were only applied to the old Device
		// objects.
		roomList = userDeviceManager.getAllTypeDevice(typeId);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onCommandResult(uSDKErrorConst errorConst) {
		super.onCommandResult(errorConst);
		// Runs after the base class has handled the result, so every command response redraws the
		// list with fresh device state.
		refreshUI();
	}
}
