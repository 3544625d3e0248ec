/*
 * Lets the user choose the room for a device, either while binding it or when changing its
 * settings. init builds the room list from a preset name array, picked by the device type id; for
 * other types it adds rooms already used by the user's devices and a footer for typing a new room.
 * The list keeps exactly one selected entry, whose index choseRoomNum feeds complete. complete
 * blocks rooms that already hold a device of the same category, then binds in the background
 * through the REST client and saves the room locally if that fails. redirectActivity then either
 * returns to the main screen or hands the room name back to the caller.
 */
package com.galdarix.uhome.starbox.device.roommgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.utils.RoomUtils;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.bindmgr.AppPref_;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 房间设置
 */
@EActivity(R.layout.activity_room_select)
public class SelectRoomActivity extends BaseActivity {
	/**
	 * 绑定模式
	 */
	public static final int BIND_MODE = 0;
	/**
	 * 设置模式
	 */
	public static final int SETTING_MODE = 1;
	private static final String TAG = SelectRoomActivity.class.getSimpleName();

	@ViewById(R.id.id_select_room_list)
	ListView list;
	@Pref
	AppPref_ appPref;
	@Pref
	SDkPref_ sdkPref;
	/**
	 * 默认模式为绑定模式
	 */
	@Extra
	int mode = BIND_MODE;
	@Extra
	boolean isLastSubDev;
	@Extra
	String deviceId;
	@Extra
	int subDevNo;
	/**
	 * 城市名称，用于绑定统计
	 */
	@Extra
	String cityNameCn;

	@Extra
	String roomName;
	/** 房间选择 **/
	private ArrayList<RoomInfo> roomInfos;
	private SelectRoomAdapter listAdapter;
	@StringArrayRes(R.array.room_name)
	String[] roomNameArray;
	@StringArrayRes(R.array.room_name_starbox)
	String[] starBoxRoomNameArray;
	Dialog selectRoomDialog;


	@Bean
	BizRestClient bizRestClient;
	@Bean
	uPlusManager sdkManager;
	@OrmLiteDao(helper = DatabaseHelper.class)
	RuntimeExceptionDao<Device, String> deviceDao;

	@Bean
	UserDeviceManager userDeviceManager;
	private Device device;

	@AfterViews
	void init() {
		device = userDeviceManager.getUserDevice(deviceId, subDevNo);
		roomInfos = new ArrayList<>();
		// Only this one type id gets the StarBox name list, no custom rooms and the
		// "1-<subDevNo>_<id>" room ids built in getRoomId.
		boolean isStarbox = device.getTypeId()
				.equals("111c1200240008100d8101504018030000000000000000000000000000000000");
		ArrayList<String> tmpRoomNames = new ArrayList<>(
				Arrays.asList(isStarbox ? starBoxRoomNameArray : roomNameArray));
		for (String name : tmpRoomNames) {
			RoomInfo info = new RoomInfo();
			info.isVisible = false;
			info.roomName = name;
			roomInfos.add(info);
		}
		// Rooms are compared by name. The contains check skips preset names, and isExistName skips
		// names added earlier in this loop, so two devices in a room "Study" add it once.
		if (!isStarbox) { // 添加其它设备已有的房间
			for (Device dev : userDeviceManager.getRealDevList()) {
				if (dev.roomId != null && !tmpRoomNames.contains(dev.getRoomId()) && !isExistName(dev.getRoomId())) {
					RoomInfo info = new RoomInfo();
					info.isVisible = false;
					info.roomName = dev.getRoomId();
					roomInfos.add(info);
				}
			}
		}
		listAdapter = new SelectRoomAdapter(this, roomInfos);
		if (!isStarbox) {
			View footerView = LayoutInflater.from(SelectRoomActivity.this).inflate(R.layout.layout_room_select_add,
					null);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddNewRoomDialog();
				}
			});
			list.addFooterView(footerView);
		}

		list.setAdapter(listAdapter);
		// Preselects the passed room name if it is in the list; with no match nothing is marked
		// and choseRoomNum keeps its default of 1.
		setRoom(roomName);
	}

	private boolean isExistName(String name) {
		for (RoomInfo info : roomInfos) {
			if (info.roomName.equals(name))
				return true;
		}
		return false;
	}

	@ItemClick(R.id.id_select_room_list)
	void itemClick(int position) {
		setRoom(position);
	}

	/**
	 * 房间选项
	 */
	class RoomInfo {
		/** 房间名称 **/
		String roomName;
		/** 选中标记 */
		boolean isVisible;
	}

	/**
	 * Index into roomInfos of the selected room, read by complete; refreshList and addRoom keep it
	 * in step with the isVisible flags.
	 */
	private int choseRoomNum = 1;

	/**
	 * Also called by the list footer's click listener built in init.
	 */
	@Click(2131427876)
	void showAddNewRoomDialog() {
		selectRoomDialog = createRenameDialog(SelectRoomActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRoomDialog.dismiss();
			}
		},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectRoomDialog.dismiss();
						EditText et_room_name = (EditText) selectRoomDialog.findViewById(R.id.id_input_room_name);
						// The name is trimmed, and blank input is dropped without a message.
						if (!TextUtils.isEmpty(et_room_name.getText().toString().trim())) {
							addRoom(et_room_name.getText().toString().trim());
						}
					}
				});
		selectRoomDialog.show();
	}

	/**
	 * Names match exactly, case included. A new room is added already selected, and refreshList
	 * then clears every other mark.
	 */
	final void addRoom(String roomName) {
		if (!isRoomExist(roomName)) {
			RoomInfo info = new RoomInfo();
			info.isVisible = true;
			info.roomName = roomName;
			roomInfos.add(info);
			choseRoomNum = roomInfos.size() - 1;
			refreshList(roomInfos.indexOf(info));
		} else {
			ToastUtil.showToast(this, "房间已存在");
		}
	}

	/**
	 * Selects the first entry whose name equals roomName; no match leaves the selection unchanged.
	 */
	private void setRoom(String roomName) {
		for (int i = 0; i < roomInfos.size(); i++) {
			if (roomInfos.get(i).roomName.equals(roomName)) {
				setRoom(i);
				break;
			}
		}
	}

	/**
	 * 选择房间信息
	 * 
	 * @param position
	 */
	private void setRoom(int position) {
		refreshList(position);
	}

	private boolean isRoomExist(String name) {
		for (int i = 0; i < roomInfos.size(); i++) {
			if (name.equals(roomInfos.get(i).roomName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 刷新之前，将原选中信息隐藏
	 * 
	 * @param position
	 */
	private void refreshList(int position) {
		// Marks only the entry at position. For position 2 in a list of five, only index 2 gets
		// isVisible true and choseRoomNum becomes 2; an empty list leaves choseRoomNum as it was.
		for (int i = 0; i < roomInfos.size(); i++) {
			roomInfos.get(i).isVisible = i == position;

			choseRoomNum = position;
		}
		listAdapter.notifyDataSetChanged();
	}

	@Click(R.id.id_complete)
	void complete() {

		// Reads whichever entry choseRoomNum points at, which in the default case is index 1 even
		// if nothing is marked.
		RoomInfo info = roomInfos.get(choseRoomNum);
		if (userDeviceManager.hasSameCategoryDevInRoom(userDeviceManager.getUserDevice(deviceId, subDevNo),
				info.roomName)) {
			ToastUtil.showToast(this, "该房间已经存在此类型的设备，请重新选择房间");
			return;
		}
		// bindRoomInfo runs on a background thread, so this returns at once and the progress
		// dialog appears while the request is pending.
		bindRoomInfo(info);
		showProgressDialog(null);

	}

	@Background
	void bindRoomInfo(final RoomInfo info) {
		List<RoomInfoEntity> roomInfoEntities = new ArrayList<>();
		if (mode == BIND_MODE) {
			// The LIKE prefix match returns every row whose id starts with deviceId, so in bind
			// mode the device and all its sub-device rows get the same room.
			GenericRawResults<String[]> childList = deviceDao
					.queryRaw("SELECT * FROM device WHERE id LIKE ?", deviceId + "%");
			List<String[]> results = null;
			try {
				results = childList.getResults();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// With no matching rows nothing is sent to the server.
			if (results == null || results.isEmpty()) {
				Logger.e("Room query error");
				return;
			}
			for (String[] resultArray : results) {
				// Column 1 of each raw row is used as that row's device id.
				roomInfoEntities.add(new RoomInfoEntity(resultArray[1], getRoomId(info.roomName), device.getTypeId()));
			}
		} else {
			String newDeviceId = deviceId;
			if (subDevNo != Device.NONE_SUB_NO) {
				// Sub-devices are addressed by suffix, e.g. deviceId "ABC" with subDevNo 2 gives
				// "ABC_1-2".
				newDeviceId = deviceId + "_1-" + subDevNo;
			}
			roomInfoEntities.add(new RoomInfoEntity(newDeviceId, getRoomId(info.roomName), device.getTypeId()));
		}
		if (roomInfoEntities.isEmpty()) {
			Logger.e("Rome info is Empty");
		} else {
			final List<RoomInfoEntity> list = roomInfoEntities;
			bizRestClient.bindRoom(list, new RestClientCallback() {
				@Override
				public void success(HaierBaseResultBean data) {
					dismissProgressDialog();
					redirectActivity(info.roomName);
				}

				@Override
				public void fail(HaierRestClientException exception) {
					dismissProgressDialog();
					for (RoomInfoEntity entity : list) {
						deviceDao.updateRaw("UPDATE device SET roomId = ? , isRoomNeedSync = 1 WHERE id = ? ",
								entity.roomId, entity.deviceId);
					}
					userDeviceManager.setDeviceList(deviceDao.queryForEq("username", sdkPref.userId().get()));
					redirectActivity(info.roomName);
				}
			});
		}
	}

	/**
	 * StarBox 设备的房间名称转换为 "1-子设备号_房间ID" 形式
	 */
	private String getRoomId(String name) {
		// For example, with subDevNo 3 and RoomUtils returning id "K", the result is "1-3_K"; if
		// RoomUtils returns an empty id, the plain name is sent.
		if (device.getTypeId().equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
			StringBuilder builder = new StringBuilder("1-").append(subDevNo).append("_");
			String roomId = RoomUtils.getIdByName(name);
			if (!TextUtils.isEmpty(roomId))
				return builder.append(roomId).toString();
			return name;
		} else {
			return name;
		}
	}

	/**
	 * 跳转activity
	 */
	final void redirectActivity(String roomName) {
		// The bind flow records statistics, clears the stored bound-device ids and reopens
		// MainActivity with CLEAR_TOP; the settings flow returns the room name under "roomName"
		// with RESULT_OK.
		if (mode == BIND_MODE) {
			stBind();
			appPref.bindedDeviceIds().remove();
			MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
		} else {
			Intent intent = new Intent();
			intent.putExtra("roomName", roomName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 统计绑定的设备品牌及mac
	 */
	private void stBind() {
		// Reports product name, mac and city for the bind event; the product is looked up with the
		// one-argument getUserDevice, without subDevNo.
		Map<String, String> m = new TreeMap<String, String>();
		m.put("product", userDeviceManager.getUserDevice(deviceId).getProductName());
		m.put("mac", deviceId);
		m.put("city", cityNameCn);
		statistics("event_bind", m, 2);
	}

	/**
	 * 创建添加房间对话框
	 */
	public Dialog createDialog(Context context, View.OnClickListener onClickListener,
			View.OnClickListener mOnCompleteListener) {
		// Uses a Holo light dialog theme with the layout_room_add view; cancel and ok take the two
		// listeners in that order.
		Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		View v = LayoutInflater.from(context).inflate(R.layout.layout_room_add, null);
		dialog.setContentView(v);
		((Button) v.findViewById(R.id.id_ok)).setOnClickListener(mOnCompleteListener);
		((Button) v.findViewById(R.id.id_cancel)).setOnClickListener(onClickListener);
		return dialog;
	}

	/**
	 * 创建输入房间名称的对话框
	 */
	public static Dialog createRenameDialog(Context context, View.OnClickListener mNegativeButtonListener,
			View.OnClickListener mPositiveButtonListener) {
		// Not cancelable, so back or an outside tap cannot close it; only the two buttons do. The
		// clear icon is wired to empty the input field.
		Dialog dialog = new Dialog(context, R.style.dialog);
		View renameLayout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_rename, null);
		dialog.setContentView(renameLayout);
		EditText editText = (EditText) renameLayout.findViewById(R.id.id_input_room_name);
		ImageView clear = (ImageView) renameLayout.findViewById(R.id.imageview_clear);
		CommonUtil.bindTextDelete(editText, clear);
		((Button) renameLayout.findViewById(R.id.id_ok)).setOnClickListener(mPositiveButtonListener);
		((Button) renameLayout.findViewById(R.id.id_cancel)).setOnClickListener(mNegativeButtonListener);
		dialog.setCancelable(false);
		return dialog;
	}

	@Override
	public void onBackPressed() {
		// Finishes without setting a result, so in settings mode the caller gets Android's default
		// RESULT_CANCELED.
		checkFinish();
	}

	@Click(R.id.id_exit)
	void exit() {
		finish();
	}

	/**
	 * 结束activity
	 */
	private void checkFinish() {
		finish();
	}

}
