/*
 * Lists the ZigBee sub-devices of the current gateway and lets the user switch some of them or
 * open a control screen for each model. Row states live in contents and are mirrored to
 * zigbee_devices_pref under keys starting with "<deviceId>_", and display names live in
 * zigbee_pref. The first onResume after the views are set up queries the cloud in the background.
 * AttrsCallback then stores the answer, assigns default names and reloads the list from the
 * preferences, or shows the cached states if the query fails. Pushes and switch results (through
 * OperateCallback) replace single rows and are saved the same way, and pushes are ignored while
 * the loading dialog is showing.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbeeFactory;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.AirQualitySensorControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.CurtainsControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.DoorControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.DustSensorControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.InfraRedControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.LEDLampControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.LampControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.SocketControlActivity_;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wulian_list)
public class WulianListActivity extends StarboxLibBaseActivity implements ViewClickListener {

	private static final String TAG = "WulianListActivity";

	@ViewById
	TextView titleView;

	@ViewById(R.id.listview_zigbeeDevices)
	ListView deviceListView;

	@ViewById
	TextView emptyView;

	@ViewById
	LinearLayout contentLayout;

	@ViewById
	LinearLayout footerLayout;

	@Bean
	BizRestClient restClient;

	@Bean
	UserDeviceManager deviceManager;

	/**
	 * Gateway id from ZigbeeUtils, set in initAfterViews; it prefixes every preference key this
	 * class reads or writes.
	 */
	String deviceId;

	SharedPreferences.Editor zigbeeEditor;
	SharedPreferences zigbeePrefs;

	SharedPreferences devicePrefs;
	SharedPreferences.Editor devicePrefsEditor;

	@Bean
	DeviceStatusHelper deviceHelper;
	Device currentDevice;

	Activity activity;
	public static int defaultMode = 2;

	DeviceListAdapter adapter;

	/**
	 * Set at the end of initAfterViews and cleared by the first onResume, so exactly one cloud
	 * query follows view setup.
	 */
	private boolean initialized;
	/**
	 * "1" and "0" serve both for field 1 of a row (online state, "0" meaning offline) and for
	 * field 2 of the switches.
	 */
	private final String onValue = "1";
	private final String offValue = "0";

	// 每台Zigbee的状态信息
	List<BizPushConcreteContent> contents = new ArrayList<BizPushConcreteContent>();
	/**
	 * Gates pushes and cached reloads on resume; it is recomputed from currentDevice on each host
	 * online change.
	 */
	boolean online = false;

	/**
	 * 保存zigbee设备状态，主要用来推送信息
	 * 
	 * @param info
	 */
	private void saveContents(List<BizPushConcreteContent> info)
	{
		for (BizPushConcreteBean.BizPushConcreteContent content : info)
		{
			// id,状态。
			String name = content.name;
			String value = content.value;

			// Each state is stored under its row name, the same key loadDevices reads back; apply
			// writes to disk asynchronously.
			devicePrefsEditor.putString(name, value).apply();
		}
	}
	


	/**
	 * 读取设备列表信息
	 */
	void loadDevices()
	{
		Map<String, ?> map = devicePrefs.getAll();
		// Only keys of this gateway ("<deviceId>_...") match. Every value in this file must be a
		// String, or the cast throws.
		for (String key : map.keySet())
		{
			if (key.startsWith(deviceId + "_"))
			{
				BizPushConcreteContent bpcc = new BizPushConcreteContent();
				bpcc.name = key;
				bpcc.value = (String) map.get(key);
				// Rows that match a key are replaced in place and new ones are appended; nothing
				// is removed from contents here.
				addOrUpdateContent(bpcc);
			}
		}

		// Sorted after every merge, so positions can shift between loads.
		Collections
				.sort(contents, new ContentComparator(this));


	}

	/**
	 * Shows the kept states of the box's sub-devices, or the empty view when there are none.
	 */
	void showDevices()
	{
		// Reloads from the preferences, not from the cloud, so it also shows whatever is cached
		// from earlier queries and pushes.
		loadDevices();
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Click(R.id.btn_back)
	public void onBackClicked()
	{
		finish();
	}

	@ItemClick(R.id.listview_zigbeeDevices)
	void onItemClick(int position)
	{
		BizPushConcreteContent content = contents.get(position);

		// Field 0 is the sub-device id used for the name key; field 1 is the online state checked
		// below.
		String zigbeeId = ZigbeeUtils.getContentValue(content, 0);
		String zigbeeState = ZigbeeUtils.getContentValue(content, 1);
		if (offValue.equals(zigbeeState))
		{
			ToastUtil.show(this, "设备离线!");
			return;
		}

		// The first two characters of the value give the model; for example "Z3..." opens the lamp
		// screen and "Z6..." the curtain screen.
		String model = content.value.substring(0, 2);
		Log.d(TAG, "onItemClick: "+content.toString());
		// Names are stored per gateway and sub-device; the unknown-device string is shown when
		// none has been saved.
		String deviceName = zigbeePrefs.getString(deviceId + "_" + zigbeeId,
				getString(R.string.zgb_unknown_device));
		if ("Z1".equals(model))
		{
			// 人体红外探测器
			InfraRedControlActivity_.createBuilder(this).deviceName(deviceName).deviceId(deviceId)
					.content(content).start();
		}
		else if ("Z2".equals(model))
		{
			// 门磁报警器
			DoorControlActivity_.builderFor(this).deviceName(deviceName).deviceId(deviceId).content(content)
					.start();
		}
		else if ("Z3".equals(model))
		{
			// 照明器
			LampControlActivity_.builder(this).deviceName(deviceName).deviceId(deviceId).content(content)
					.start();
		}
		else if ("Z4".equals(model))
		{
			// 调光灯
			// 调档
			LEDLampControlActivity_.builder(this).deviceName(deviceName).deviceId(deviceId).content(content)
					.start();
		}
		else if ("Z5".equals(model))
		{
			// 插座
			SocketControlActivity_.builder(this).deviceName(deviceName).deviceId(deviceId).content(content)
					.start();
		}
		else if ("Z6".equals(model))
		{
			// 窗帘
			CurtainsControlActivity_.builderFor(this).deviceName(deviceName).deviceId(deviceId)
					.content(content).start();
		}
		else if ("Z7".equals(model))
		{
			// 气体传感器
			AirQualitySensorControlActivity_.intent(this).deviceName(deviceName).deviceId(deviceId)
					.content(content).start();
		}
		else if ("Z8".equals(model)){
		    // 颗粒传感器
		    DustSensorControlActivity_.intent(this).deviceName(deviceName).deviceId(deviceId).content(content).start();
		}
		else
		{
			// Models outside Z1 to Z8 are only logged, and no screen opens.
			com.orhanobut.logger.Logger.d("onItemClick: 点击了未知的设备！", new Object[0]);
		}
	}

	/**
	 * 添加设备状态，已存在同一设备时替换
	 */
	void addOrUpdateContent(BizPushConcreteContent bpcc)
	{
		// Invalid states are logged and dropped, so they never become rows.
		if (ZigbeeUtils.isValid(bpcc))
		{
			boolean found = false;
			for (int i = 0; i < contents.size(); i++)
			{
				// Replacing at the same index keeps the list order; only a state that matches no
				// existing row grows the list.
				if (ZigbeeUtils.isSameContent(contents.get(i), bpcc))
				{
					contents.set(i, bpcc);
					found = true;
					break;
				}
			}
			if (!found)
				contents.add(bpcc);
		}
		else
		{
			com.orhanobut.logger.Logger.d("content is not valid!content="
					+ bpcc.toString(), new Object[0]);
		}
	}

	/**
	 * 读取Zibgee设备状态callback
	 */
	@org.androidannotations.annotations.Background
	void queryAttrs(String did)
	{
		// Runs on a background thread; AttrsCallback carries the result back to the UI thread.
		restClient.attrs(did,
				new AttrsCallback(this));
	}

	@org.androidannotations.annotations.Background
	public void operateDevice(String cmd, String deviceId, String value,
			int position, BizPushConcreteContent content)
	{
		// Note the argument order here: command, then value, then gateway id. The row position
		// goes to the callback so only that row is updated.
		restClient.op(cmd, value, deviceId,
				new OperateCallback(this, position, content));
	}

	@AfterViews
	void initAfterViews()
	{
		activity = this;
		// Captured once; later online checks re-read this same device object.
		currentDevice = deviceManager.getCurrDevice();
		online = deviceHelper.isOnline(currentDevice);

		deviceId = ZigbeeUtils.getDeviceId(deviceManager);
		titleView.setText(R.string.zgb_devices_title);
		// zigbee_pref holds the display names and zigbee_devices_pref
		// holds the cached states.
		zigbeePrefs = getSharedPreferences("zigbee_pref", MODE_PRIVATE);
		zigbeeEditor = zigbeePrefs.edit();

		devicePrefs = getSharedPreferences("zigbee_devices_pref", MODE_PRIVATE);
		devicePrefsEditor = devicePrefs.edit();

		// click expects each view it receives to carry its row index under the id_zgb_list_pos
		// tag.
		adapter = new DeviceListAdapter(this, this);
		deviceListView.setAdapter(adapter);

		initialized = true;
	}

	@Override
	public void click(View v)
	{
		// The tag must hold an Integer row index into contents.
		int position = (Integer) v.getTag(R.id.id_zgb_list_pos);
		BizPushConcreteContent content = contents.get(position);

		if (content.value == null)
		{
			Log.d(TAG, "setZigbeeView: " + content.toString() + ",content.value是null!");
			return;
		}

		String zigbeeId = content.name;
		zigbeeId = ZigbeeUtils.getContentValue(content, 0);
		String productID = content.value.substring(0, 2);

		String zigbeeState = ZigbeeUtils.getContentValue(content, 1);
		String curValue = ZigbeeUtils.getContentValue(content, 2);
		// The switch counts as on only when field 2 is exactly "1".
		boolean open = onValue.equals(curValue);

		if (offValue.equals(zigbeeState))
		{
			ToastUtil.show(this, "设备离线!");
			return;
		}

		// Only lamps (Z3) and sockets (Z5) are toggled here: field 2 "1" becomes "0" and anything
		// else becomes "1".
		if ("Z3".equals(productID) || "Z5".equals(productID))
		{
			// 只处理开关，就是Z3和Z5的设备，对应照明器和插座

			String newState = open ? offValue : onValue;
			BizPushConcreteContent content2 = DeviceDataUtils
					.withField(content, 2, newState);

			// Shown before the background call and dismissed in OperateCallback.success; while it
			// shows, pushes are dropped.
			LoadingDialog.show(this);
			if ("Z3".equals(productID))
			{
				// 照明器
				operateDevice("setIllumination", deviceId, content2.value,
						position, content2);
			}
			else if ("Z5".equals(productID))
			{
				// 插座
				operateDevice("setSocket", deviceId, content2.value, position,
						content2);
			}
		}
		else if ("Z4".equals(productID))
		{
			// 开关调档

			String newState = "000".equals(curValue) ? "100" : "000";
			BizPushConcreteContent content2 = DeviceDataUtils
					.withField(content, 2, newState);

			LoadingDialog.show(this);
			operateDevice("setLED", deviceId, content2.value, position,
					content2);
		}
		else
		{
			Log.d(TAG, "click: 点击了未知的开关!");
		}
	}

	@Override
	public void onBusinessMessageIn(BizPushConcreteBean data)
	{
		super.onBusinessMessageIn(data);
		// Pushes arriving during loading are dropped, not queued; the pending query or operation
		// result refreshes the list instead.
		if (LoadingDialog.isShowing())
		{
			// 界面显示loading补妆的期间不upadte
			return;
		}
		// Only the first status of a push for this gateway is used, and only while the gateway is
		// online.
		if (!data.deviceId.equals(deviceId) || !online || data.statuses.isEmpty()
				|| data.statuses.get(0) == null)
		{
			return;
		}

		BizPushConcreteContent content = (data.statuses.get(0));
		Log.d(TAG, "onBusinessMessageIn: " + content.toString());

		// Renames the row to the key used in the preferences, so the push replaces the existing
		// row and overwrites its cached state.
		content.name = deviceId + "_" + ZigbeeUtils.getContentValue(content, 0);
		addOrUpdateContent(content);
		saveContents(Collections.singletonList(content));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHostOnlineChange(
			HashMap<String, uSDKDeviceStatusConst> deviceStatuses)
	{
		Log.d(TAG,
				"onHostOnlineChange: " + deviceManager.getCurrDevice().id);

		// A fresh cloud query follows whether the gateway is now online or not.
		online = deviceHelper.isOnline(currentDevice);

		LoadingDialog.show(this);
		queryAttrs(deviceId);
	}

	@Override
	protected void onResume()
	{
		// Only the first resume after view setup queries the cloud; later resumes reload the
		// cache, and only while online.
		if (initialized)
		{
			LoadingDialog.show(this);
			queryAttrs(deviceId);
			initialized = false;
		}
		else
		{
			if (online)
			{
				loadDevices();
				adapter.notifyDataSetChanged();
			}
		}

		super.onResume();
	}


	/**
	 * The states of the box's sub-devices from the cloud: each ZigBee sub-device ("box_Zn-id") with
	 * its ZigBee attribute becomes a row (a new one gets its default name), and the states are kept
	 * for the pushes and for when the cloud cannot be reached; then the cached states are shown.
	 */
	static final class AttrsCallback implements RestClientCallback {

		private final WulianListActivity activity;

		AttrsCallback(WulianListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void success(HaierBaseResultBean resultBean) {
			// Built on the callback's thread and handed to the UI thread only after filtering.
			final List<BizPushConcreteContent> states = new ArrayList<BizPushConcreteContent>();
			if (resultBean instanceof PostAttrsResultBean && ((PostAttrsResultBean) resultBean).list != null) {
				for (PostAttrsResultBean.StatusBean status : ((PostAttrsResultBean) resultBean).list) {
					// Skips empty entries and any status whose name belongs to another gateway.
					if (status == null || status.stutus == null || status.name == null
							|| !status.name.startsWith(activity.deviceId + "_")) {
						continue;
					}
					for (AttrBean bean : status.stutus) {
						// Only attributes the ZigBee manager recognises become rows; one status
						// can yield several.
						if (ZigbeeDeviceManager_.getInstance_(activity).isZigbeeCmd(bean.name)) {
							BizPushConcreteContent state = new BizPushConcreteContent();
							state.name = status.name;
							state.value = bean.value;
							states.add(state);
						}
					}
				}
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismiss();
					for (BizPushConcreteContent state : states) {
						// Same key scheme as the name lookup in onItemClick.
						String key = activity.deviceId + "_" + ZigbeeUtils.getContentValue(state, 0);
						BaseZigbee zigbee = BaseZigbeeFactory.getInstance(activity, state.name, state.value);
						// A default name is written only when none is stored, so existing names
						// are never overwritten.
						if (zigbee != null && !activity.zigbeePrefs.contains(key)) {
							activity.zigbeeEditor.putString(key, zigbee.getDefaultName()).apply();
						}
					}
					// Saved before showDevices, which rebuilds the rows from the preferences.
					activity.saveContents(states);
					activity.showDevices();
				}
			});
		}

		@Override
		public void fail(HaierRestClientException exception) {
			// Cached states are shown when the cloud cannot be reached.
			com.galdarix.uhome.starbox.common.util.DeviceDataUtils.toldFailed(activity, new Runnable() {
				@Override
				public void run() {
					activity.showDevices();
				}
			});
		}
	}

	/**
	 * The answer to switching a row: once the cloud took it, the row shows the new state.
	 */
	static final class OperateCallback implements RestClientCallback {

		private final WulianListActivity activity;
		private final int position;
		private final BizPushConcreteContent requested;

		OperateCallback(WulianListActivity activity, int position, BizPushConcreteContent requested) {
			this.activity = activity;
			this.position = position;
			this.requested = requested;
		}

		@Override
		public void success(HaierBaseResultBean resultBean) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismiss();
					// The row is replaced only if its position is still in range; the state is
					// saved either way.
					if (position < activity.contents.size()) {
						activity.contents.set(position, requested);
					}
					activity.saveContents(Collections.singletonList(requested));
					activity.adapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public void fail(HaierRestClientException exception) {
			// On failure the row keeps its old state; contents and the preferences are left
			// untouched.
			com.galdarix.uhome.starbox.common.util.DeviceDataUtils.toldFailed(activity, null);
		}
	}
}
