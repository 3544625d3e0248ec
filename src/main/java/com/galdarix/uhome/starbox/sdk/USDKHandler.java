/*
 * Receives device notifications as Android Messages on a private background HandlerThread and
 * sends each one, by its what code, to a handle method. Most handle methods update the device
 * model held by USDKDeviceManager and then call the matching registered listener. Messages reach
 * it through the Handler returned by getHandler, so every handle method runs one at a time, in
 * arrival order, on that one thread. Each event kind has a single listener slot, except per-device
 * status listeners, which are kept per MAC. Sub-device events act only on messages of device type
 * 2 and sub-devices of type 1, and only sub-device number "1" is reported to listeners.
 */
package com.galdarix.uhome.starbox.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceOnlineStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceReceiveAlarmListener;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceReceiveBusinessMessageListener;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceListChangeListenr;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceOnlineStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceReceiveAlarmListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceStatusChangeListener;
import com.galdarix.uhome.starbox.sdk.listener.OnUSDKDeviceListChangedListener;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKBusinessMessage;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceListMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;
import com.galdarix.uhome.usdk.msg.SDKMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * One shared instance owns the handler thread, the listener slots and the per-MAC status listener
 * map.
 */
public class USDKHandler {
	private static final String TAG = "USDKHandler";

	/**
	 * Gates the extra per-case log lines inside handleMessage; the other log calls run regardless.
	 */
	private static final boolean DEBUG = true;

	/**
	 * Created on first getInstance and reset to null by destoryInstance, so the next getInstance
	 * builds a fresh instance with a new thread.
	 */
	private static USDKHandler sInstance;
	private OnUSDKDeviceListChangedListener mUsdkDeviceListChangedListener;
	private OnDeviceOnlineStatusChangedListener mDeviceOnlineStatusChangedListener;

	private OnDeviceReceiveAlarmListener mDeviceReceiveAlarmListener;
	private OnDeviceReceiveBusinessMessageListener mDeviceReceiveBusinessMessageListener;

	private OnSubDeviceListChangeListenr mSubDeviceListChangeListenr;
	private OnSubDeviceOnlineStatusChangedListener mSubDeviceOnlineStatusChangedListener;
	private OnSubDeviceReceiveAlarmListener mSubDeviceReceiveAlarmListener;
	private OnSubDeviceStatusChangeListener mSubDeviceStatusChangeListener;
	
	/**
	 * Maps a device MAC to its one status listener. It is wrapped by Collections.synchronizedMap,
	 * so each single call locks the map: registration on a caller's thread and lookup on the
	 * handler thread each hold that lock.
	 */
	private final Map<String, OnDeviceStatusChangedListener> mDeviceStatusChangeListenerMap;

	private final Handler mHandler;
	private final HandlerThread mThread;

	private USDKHandler() {
		mUsdkDeviceListChangedListener = null;
		mDeviceOnlineStatusChangedListener = null;
		mDeviceReceiveAlarmListener = null;
		mDeviceReceiveBusinessMessageListener = null;
		mSubDeviceListChangeListenr = null;
		mSubDeviceOnlineStatusChangedListener = null;
		mSubDeviceReceiveAlarmListener = null;
		mSubDeviceStatusChangeListener = null;

		// The thread must be started before getHandlerInstanse runs, because the Handler there is
		// built on mThread.getLooper(), which returns null for a thread that has not started.
		mThread = new HandlerThread(TAG);
		mThread.start();
		mHandler = getHandlerInstanse();

		mDeviceStatusChangeListenerMap = Collections.synchronizedMap(
				new HashMap<String, OnDeviceStatusChangedListener>());
	}

	/**
	 * The first call builds the instance and starts its thread; later calls return that same
	 * instance until destoryInstance clears it.
	 */
	public static USDKHandler getInstance() {
		if (null == sInstance) {
			sInstance = new USDKHandler();
		}
		return sInstance;
	}

	/**
	 * Quits the looper and drops the instance; any message still queued is not delivered to
	 * handleMessage.
	 */
	public static void destoryInstance() {
		if (null != sInstance) {
			sInstance.stopHandlerThread();
			sInstance = null;
		}
	}

	public Handler getHandler() {
		return mHandler;
	}

	private void stopHandlerThread() {
		if (mThread != null) {
			mThread.quit();
		}
	}

	/**
	 * Removes every per-MAC status listener at once; handleDeviceStatusChange then notifies nobody
	 * until new registrations arrive.
	 */
	public void clearDeviceStatusChangedListener() {
		mDeviceStatusChangeListenerMap.clear();
	}
	
	/**
	 * An empty MAC or a null listener is ignored. Only one listener is kept per MAC, so
	 * registering again for the same MAC replaces the earlier listener.
	 */
	public void registerDeviceStatusChangedListener(
			String mac, OnDeviceStatusChangedListener listener) {
		if (TextUtils.isEmpty(mac) || (null == listener)) {
			return;
		}
		if (mDeviceStatusChangeListenerMap.containsKey(mac)) {
			mDeviceStatusChangeListenerMap.remove(mac);
		}
		mDeviceStatusChangeListenerMap.put(mac, listener);
	}
	
	/**
	 * Same pattern as every register/unregister pair below: one slot, a new registration
	 * overwrites the old one, and unregister sets it to null.
	 */
	public void registerDeviceOnlineStatusChangedListener(
			OnDeviceOnlineStatusChangedListener listener) {
		mDeviceOnlineStatusChangedListener = listener;
	}

	public void unregisterDeviceOnlineStatusChangedListener() {
		mDeviceOnlineStatusChangedListener = null;
	}

	public void registerUSDKDeviceListChangedListener(
			OnUSDKDeviceListChangedListener listener) {
		mUsdkDeviceListChangedListener = listener;
	}

	public void unregisterUSDKDeviceListChangedListener() {
		mUsdkDeviceListChangedListener = null;
	}

	public void registerDeviceReceiveAlarmListener(
			OnDeviceReceiveAlarmListener listener) {
		mDeviceReceiveAlarmListener = listener;
	}

	public void unregisterDeviceReceiveAlarmListener() {
		mDeviceReceiveAlarmListener = null;
	}

	public void registerDeviceReceiveBusinessMessageListener(
			OnDeviceReceiveBusinessMessageListener listener) {
		mDeviceReceiveBusinessMessageListener = listener;
	}

	public void unregisterDeviceReceiveBusinessMessageListener() {
		mDeviceReceiveBusinessMessageListener = null;
	}

	public void registerSubDeviceListChangeListenr(
			OnSubDeviceListChangeListenr mSubDeviceListChangeListenr) {
		this.mSubDeviceListChangeListenr = mSubDeviceListChangeListenr;
	}

	public void unregisterSubDeviceListChangeListenr() {
		this.mSubDeviceListChangeListenr = null;
	}

	public void registerSubDeviceOnlineStatusChangeListenr(
			OnSubDeviceOnlineStatusChangedListener deviceOnlineStatusChangedListener) {
		this.mSubDeviceOnlineStatusChangedListener = deviceOnlineStatusChangedListener;
	}

	public void unregisterSubDeviceOnlineStatusChangeListenr() {
		this.mSubDeviceOnlineStatusChangedListener = null;
	}

	public void registerSubDeviceStatusChangeListener(
			OnSubDeviceStatusChangeListener mSubDeviceStatusChangeListener) {
		this.mSubDeviceStatusChangeListener = mSubDeviceStatusChangeListener;
	}

	public void unregisterSubDeviceStatusChangeListener() {
		this.mSubDeviceStatusChangeListener = null;
	}

	public void registerSubDeviceReceiveAlarmListener(
			OnSubDeviceReceiveAlarmListener mSUbDeviceReceiveAlarmListener) {
		this.mSubDeviceReceiveAlarmListener = mSUbDeviceReceiveAlarmListener;
	}

	public void unregisterSubDeviceReceiveAlarmListener() {
		this.mSubDeviceReceiveAlarmListener = null;
	}

	/**
	 * The payload maps MAC to a map from attribute name to attribute. A first pass logs every
	 * attribute value. A second pass gives each MAC's whole attribute map to that MAC's registered
	 * listener. Example: a payload for MACs A and B with a listener only for A calls A's listener
	 * once and skips B.
	 */
	private void handleDeviceStatusChange(Object o) {
		HashMap<String, HashMap<String, uSDKDeviceAttribute>> map = (HashMap<String, HashMap<String, uSDKDeviceAttribute>>) o;
		if (map != null) {
			Set<Entry<String, HashMap<String, uSDKDeviceAttribute>>> entrySet = map
					.entrySet();
			for (Entry<String, HashMap<String, uSDKDeviceAttribute>> entry : entrySet) {
				String mac = entry.getKey();
				HashMap<String, uSDKDeviceAttribute> mAttrMap = entry
						.getValue();
				Set<Entry<String, uSDKDeviceAttribute>> attrEntrySet = mAttrMap
						.entrySet();
				for (Entry<String, uSDKDeviceAttribute> attrEntry : attrEntrySet) {
					String key = attrEntry.getKey();
					String value = attrEntry.getValue().getAttrvalue();
					Logger.i("status", "mac = " + mac + ",key = " + key
							+ ",value = " + value);
				}
			}

			// 设备状态变化时，通知对应设备的监听
			Iterator<String> iter = map.keySet().iterator();
			if (null != iter) {
				while (iter.hasNext()) {
					String mac = iter.next();
					if (mDeviceStatusChangeListenerMap.containsKey(mac)) {
						OnDeviceStatusChangedListener listener =
								mDeviceStatusChangeListenerMap.get(mac);
						if (null != listener) {
							// The listener gets the same inner map object that arrived in the
							// message, not a copy.
							listener.onDeviceStatusChanged(mac, map.get(mac));
						}
					}
				}
			}
		}
	}

	/**
	 * The payload maps MAC to online status. The whole map goes to the online listener in one
	 * call, and it is logged even when no listener is set. Any exception, such as a failed cast,
	 * is caught and printed, so it is not thrown out of handleMessage.
	 */
	private void handleDeviceOnLineStatusChange(Message msg) {
		try {
			HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) msg.obj;
			Logger.i("status", "handler,设备在线监听1 = "
					+ (mDeviceOnlineStatusChangedListener == null));

			for (Entry<String, uSDKDeviceStatusConst> entry : map.entrySet()) {
				Logger.i("status", "handler ,设备在线状态变化2=mac = " + entry.getKey()
						+ ",,value = " + entry.getValue().getValue());
			}

			if (mDeviceOnlineStatusChangedListener != null) {
				mDeviceOnlineStatusChangedListener
						.onDeviceOnlineStatusChanged(map);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the content bytes with the platform default charset. The listener is called without
	 * a null check here, so this relies on case 109, which calls it only when a listener is
	 * registered.
	 */
	private void handleDeviceReceiveBusinessMessage(Object o) {
		uSDKBusinessMessage bm = (uSDKBusinessMessage) o;
		String mac = bm.getDeviceMac();
		byte[] data = bm.getMessageContent();

		String str = new String(data);
		Logger.d(TAG, "  has received Business msg =" + str);
		if (str != null && mac != null) {
			mDeviceReceiveBusinessMessageListener.onDeviceReceiveBusinessMessage(
					mac, str);
		}
	}

	/**
	 * The payload maps MAC to a list of alarms. Each entry with a non-null MAC and list first
	 * sends that device a one-attribute order and only then notifies the alarm listener. Every
	 * entry is logged, including skipped ones.
	 */
	private void handleDeviceReceiveAlarm(Object o) {
		HashMap<String, ArrayList<uSDKDeviceAlarm>> map = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) o;
		Set<Entry<String, ArrayList<uSDKDeviceAlarm>>> entrySet = map.entrySet();
		Iterator<Entry<String, ArrayList<uSDKDeviceAlarm>>> iter = entrySet
				.iterator();
		if (map != null && iter != null) {

			while (iter.hasNext()) {
				Entry<String, ArrayList<uSDKDeviceAlarm>> e = iter.next();
				ArrayList<uSDKDeviceAlarm> alist = e.getValue();
				if (e.getKey() != null && e.getValue() != null) {
					ArrayList<uSDKDeviceAttribute> attrlist = new ArrayList<uSDKDeviceAttribute>();
					// This single attribute, with its fixed name and a null value, is the entire
					// order sent back to the device.
					uSDKDeviceAttribute attr = new uSDKDeviceAttribute(
							"2000ZX", null);
					attrlist.add(attr);
					Device device = USDKDeviceManager.getInstance().getDeviceByMac(
							e.getKey());
					// The null third argument means no completion callback is given, so the
					// outcome of this order is not reported here.
					USDKDeviceManager.getInstance().sendDeviceOrder(device,
							attrlist, null);
					if (mDeviceReceiveAlarmListener != null && alist != null) {
						mDeviceReceiveAlarmListener.onDeviceReceiveAlarm(
								e.getKey(), alist);
					}
				}

				Logger.d(TAG,
						e.getKey() + "  has received alarm  :" + e.getValue());
			}
		}

	}

	/**
	 * The payload is a DeviceListMessage whose data maps the parent MAC to its complex devices.
	 * The pushed list is only logged and counted. The sub-device map is rebuilt from the list
	 * USDKDeviceManager's SDK singleton currently holds for that MAC. Null lists are skipped, and
	 * an unknown MAC is logged and skipped.
	 */
	private void handleSubDeviceListChanged(Object o) {
		DeviceListMessage dlm = (DeviceListMessage) o;
		HashMap<String, List<uSDKComplexDevice>> lists = (HashMap<String, List<uSDKComplexDevice>>) dlm
				.getMessageData();
		Set<Entry<String, List<uSDKComplexDevice>>> entrys = lists.entrySet();
		Iterator<Entry<String, List<uSDKComplexDevice>>> iter = entrys
				.iterator();
		Logger.i("HST", "handleSubDeviceListChanged map size = " + lists.size()
				+ " " + iter.hasNext());
		Logger.i("HST",
				"COMPLEX_TYPE_INSIDE = 2  COMPLEX_TYPE_OUTSIDE = 1 0");

		while (iter.hasNext()) {
			Entry<String, List<uSDKComplexDevice>> e = iter.next();
			String mac = e.getKey();
			List<uSDKComplexDevice> alist = e.getValue();
			if (alist == null) {
				Logger.e(TAG,
						"handleSubDeviceListChanged complexDevices == null");
				continue;
			}
			for (uSDKComplexDevice u : alist) {
				Logger.i("HST", "u " + u.getStatus().getValue()
						+ u.getDeviceMac() + " " + u.getSubDeviceNumber() + " "
						+ u.getOwnKey() + u.getType() + u.getTypeIdentifier()
						+ " " + u.getSubDeviceType());
			}
			// The rebuild loop below iterates this list, not alist, so the stored sub-devices
			// reflect the SDK's current state for the MAC.
			List<uSDKComplexDevice> list = uSDKDeviceManager
					.getSingleInstance().getComplexDeviceList(mac);
			for (uSDKComplexDevice u : list) {
				Logger.i("HST", "u1 " + u.getStatus().getValue()
						+ u.getDeviceMac() + " " + u.getSubDeviceNumber() + " "
						+ u.getOwnKey() + u.getType() + u.getTypeIdentifier()
						+ " " + u.getSubDeviceType());
			}
			Logger.i("HST", "handleSubDeviceListChanged mac = " + mac
					+ " devices size = " + alist.size());
			Device device = USDKDeviceManager.getInstance()
					.getDeviceByMac(mac);
			if (device != null) {
				// Counts only the type-1 sub-devices that get logged.
				int i = 0;
				for (uSDKComplexDevice u : list) {
					ComplexDevice d = new ComplexDevice(u);
					device.getmFirstSubDevice();
					if (TextUtils.isEmpty(d.getDeviceNumber())) {
						Logger.e("HST", "complexDevice.getDeviceNumber() NULL!!");
					}
					if (u.getSubDeviceType() == 1) {// 户外机
						// A sub-device is keyed by its sub-device number, so a repeated number
						// replaces the earlier ComplexDevice for that parent.
						device.getmSubDevicesMap().put(u.getSubDeviceNumber(),
								d);
						Logger.d("HST", "in Mac = " + mac + " subdevice " + i++
								+ " " + d);
						if (u.getSubDeviceNumber().equals("1")) {// 默认选择第一个做主机
							device.setmFirstSubDevice(d);
							// its whole state comes back as a status change
							USDKDeviceManager.getInstance().refreshSubDeviceState(d, null);
							// This check only adds a log line; it changes nothing.
							if (mac.equals(StartBoxDeviceManager.getInstance()
									.getCurrentDeviceMac())) {
								Logger.i("HST",
										"set current complexdevice : " + d);
							}
							// The listener receives the whole parent Device, once for each
							// sub-device numbered "1" in the list.
							if (mSubDeviceListChangeListenr != null) {
								mSubDeviceListChangeListenr
										.onSubDeviceListChanged(device);
							}
						}
					} else {// 室内机忽略
						Logger.e("HST", "handleSubDeviceListChanged = 室内机忽略");
					}
				}
			} else {
				Logger.e("HST", "Device Lost Error");
			}
		}
		Logger.i("HST", "\n\n");
	}

	/**
	 * Handles a sub-device coming online or going offline. The message data is the new status and
	 * the tag is the sub-device; only device type 2 is handled. A known sub-device just gets its
	 * status updated, and an unknown one is inserted as a freshly built ComplexDevice.
	 */
	private void handleSubDeviceOnLinestatusChangedChanged(Object o) {
		DeviceOnlineMessage dom = (DeviceOnlineMessage) o;
		uSDKDeviceStatusConst status = (uSDKDeviceStatusConst) dom
				.getMessageData();
		if (dom.getDeviceType() == 2) {
			uSDKComplexDevice udevice = (uSDKComplexDevice) dom.getMessageTag();
			ComplexDevice changedDevice = new ComplexDevice(udevice);// 发生变化的子设备
			Logger.i("HST", "handleSubDeviceOnLinestatusChangedChanged "
					+ changedDevice.toString());
			String mac = changedDevice.getMac();
			Device device = USDKDeviceManager.getInstance()
					.getDeviceByMac(mac);
			if (device != null) {
				// The lookup uses the sub-device number from the SDK object. That number is also
				// the key used by handleSubDeviceListChanged, so both handlers meet on the same
				// map entry.
				ComplexDevice complexdevice = device.getmSubDevicesMap().get(
						udevice.getSubDeviceNumber());
				if (udevice.getSubDeviceType() == 1) {// 只实现外机的逻辑
					if (complexdevice != null) {
						Logger.e("HST", "complexdevice already in map mac = "
								+ mac + " subnum = "
								+ complexdevice.getDeviceNumber()
								+ " status change from "
								+ complexdevice.getStatus().getValue() + " to "
								+ status.getValue());
						// Only the status field changes; the stored object's other fields stay as
						// they were.
						complexdevice.setStatus(status);
						if (mSubDeviceOnlineStatusChangedListener != null) {
							if (complexdevice.getDeviceNumber().equals("1")) {
								// setmFirstSubDevice runs only inside the listener check, so with
								// no online listener registered the first sub-device is not
								// assigned here. For a known entry it is also set only when none
								// is set yet.
								if (device.getmFirstSubDevice() == null) {// 设置第一个主机
									device.setmFirstSubDevice(complexdevice);
								}
								mSubDeviceOnlineStatusChangedListener
										.onSubDeviceOnlineStatusChanged(complexdevice);
							}
						}
					} else {// 该子设备并未初始化进去，也初始化进去
						Logger.e("HST", "no complexdevice in map mac = " + mac
								+ " subnum = " + changedDevice.getDeviceNumber());
						// The insert happens whether or not a listener is registered; only the
						// first-sub-device assignment and the notification depend on it.
						device.getmSubDevicesMap().put(
								changedDevice.getDeviceNumber(), changedDevice);
						if (mSubDeviceOnlineStatusChangedListener != null) {
							if (changedDevice.getDeviceNumber().equals("1")) {
								device.setmFirstSubDevice(changedDevice);
								mSubDeviceOnlineStatusChangedListener
										.onSubDeviceOnlineStatusChanged(changedDevice);
							}
						}
					}
				} else {// 室内机
					Logger.i("HST", "handleSubDeviceOnLinestatusChangedChanged 室内机忽略");
				}
			} else {
				Logger.e("HST",
						"handleSubDeviceOnLinestatusChangedChanged no device found in USDKDeviceManager mac = "
								+ mac);
			}
		}
		Logger.i("HST", "\n\n");
	}

	/**
	 * Handles attribute changes of a sub-device, with the same type-2 and sub-device-type-1
	 * filtering as the online handler. A known entry gets its attributes converted again and its
	 * SDK object replaced. An unknown one is inserted as a new ComplexDevice.
	 */
	private void handleSubDeviceStatusChangedChanged(Object o) {
		DeviceAttrMessage dam = (DeviceAttrMessage) o;
		if (dam.getDeviceType() == 2) {
			uSDKComplexDevice udevice = (uSDKComplexDevice) dam.getMessageTag();
			ComplexDevice attrChangedDevice = new ComplexDevice(udevice);// 发生变化的子设备
			Logger.i("HST", "handleSubDeviceStatusChangedChanged " + udevice
					+ " \n " + attrChangedDevice.toString());
			String mac = udevice.getDeviceMac();
			Device device = USDKDeviceManager.getInstance()
					.getDeviceByMac(mac);
			if (device != null) {
				ComplexDevice complexdevice = device.getmSubDevicesMap().get(
						udevice.getSubDeviceNumber());
				if (udevice.getSubDeviceType() == 1) {// 只实现外机的逻辑
					if (complexdevice != null) {// 只更新属性，其它不更新
						// The attributes are converted before setComplexDevice swaps in the new
						// SDK object, so the stored object holds the pushed values and the pushed
						// source.
						complexdevice.convertAttrMapToDevice(udevice
								.getAttributeMap());
						complexdevice.setComplexDevice(udevice);
						Logger.i("HST", "complexdevice already in map mac = "
								+ mac + " subnum = "
								+ complexdevice.getDeviceNumber());
						if (mSubDeviceStatusChangeListener != null) {
							if (complexdevice.getDeviceNumber().equals("1")) {
								// Unlike the online handler, this always makes the "1" sub-device
								// the first sub-device when a listener is set, even if one was
								// already assigned.
								device.setmFirstSubDevice(complexdevice);
								Logger.i("HST", "notify ui");
								mSubDeviceStatusChangeListener
										.onSubDeviceStatusChanged(mac,
												complexdevice);
							}
						}
					} else {// 该子设备并未初始化进去，也初始化进去
						Logger.i("HST", "no complexdevice in map mac = " + mac
								+ " subnum = "
								+ attrChangedDevice.getDeviceNumber());
						device.getmSubDevicesMap().put(
								attrChangedDevice.getDeviceNumber(),
								attrChangedDevice);
						if (mSubDeviceStatusChangeListener != null) {
							if (attrChangedDevice.getDeviceNumber().equals("1")) {
								device.setmFirstSubDevice(attrChangedDevice);
								Logger.i("HST", "notify ui");
								mSubDeviceStatusChangeListener
										.onSubDeviceStatusChanged(mac,
												attrChangedDevice);
							}

						}
					}
				} else {// 室内机
					Logger.e("HST", "handleSubDeviceStatusChangedChanged = 室内机忽略");
				}
			} else {
				Logger.e("HST",
						"handleSubDeviceStatusChangedChanged no device found in USDKDeviceManager mac = "
								+ mac);
			}
		}
		Logger.i("HST", "\n\n");
	}

	/**
	 * Handles a sub-device alarm of device type 2. The message data is the alarm list and the tag
	 * is the sub-device. It sends a one-attribute group order to that sub-device, then notifies
	 * the alarm listener with the parent MAC. Case 122 calls it whether or not a listener is
	 * registered, so the order is sent either way.
	 */
	private void handleSubDeviceReceiveAlarm(Object o) {
		DeviceAlarmMessage dam = (DeviceAlarmMessage) o;
		Logger.i(
				"ALARM",
				dam.getDeviceType() + "  "
						+ dam.getMessageData()
						+ "  "
						+ dam.getMessageTag());
		if (dam.getDeviceType() == 2) {
			ArrayList<uSDKDeviceAlarm> alist = (ArrayList<uSDKDeviceAlarm>) dam
					.getMessageData();
			uSDKComplexDevice udevice = (uSDKComplexDevice) dam.getMessageTag();
			// This ComplexDevice is built only to address the order and to supply the MAC; it is
			// not stored in any parent's sub-device map.
			ComplexDevice ucomplexdevice = new ComplexDevice(udevice);
			ArrayList<uSDKDeviceAttribute> attrlist = new ArrayList<uSDKDeviceAttribute>();
			uSDKDeviceAttribute attr = new uSDKDeviceAttribute("2000ZX",
					null);
			attrlist.add(attr);
			// 下发停止报警命令
			USDKDeviceManager.getInstance()
					.sendSubDeviceGroupOrder(ucomplexdevice, attrlist,
							new USDKDeviceManager.OnExcuteOrderCompletedListener() {
								@Override
								public void onExcuteSuccess() {
									Logger.i("ALARM", "STOP ALARM SUCESS");
								}

								@Override
								public void onExcuteFailed(uSDKErrorConst errorCode) {
									Logger.i("ALARM", "STOP ALARM FAIL");
								}
							}, "4");
			// The listener runs as soon as the send call returns and does not wait for the success
			// or failure callback, which only logs.
			if (mSubDeviceReceiveAlarmListener != null) {
				mSubDeviceReceiveAlarmListener
						.onSubDeviceReceiveAlarm(ucomplexdevice.getMac(), alist);
			}
		}
	}

	/**
	 * The Handler is bound to mThread's looper, so handleMessage and every handle method it calls
	 * run on that background thread. The cast of msg.obj in each case assumes the payload type
	 * that case expects.
	 */
	@SuppressWarnings("unchecked")
	private Handler getHandlerInstanse() {
		return new Handler(mThread.getLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				Logger.d(TAG, "收到uSDKNotificationCenter的消息，msgID = " + msg.what);
				switch (msg.what) {
				case 101:
					// The changed-device list is used only for the debug log; the manager rebuilds
					// its own list.
					ArrayList<uSDKDevice> changedDevice = (ArrayList<uSDKDevice>) msg.obj;
					// The manager's list is refreshed before the listener runs, so the listener
					// sees the updated devices.
					USDKDeviceManager.getInstance().refreshDeviceListOnUsdkListChanged();
					if (mUsdkDeviceListChangedListener != null) {
						mUsdkDeviceListChangedListener
								.onUSDKDeviceListChanged();
					}
					if (DEBUG) {
						Logger.d(TAG, "设备列表发生变化" + changedDevice.toString());

					}
					Logger.i("status", "handler,设备列表发生变化 = "
							+ (mUsdkDeviceListChangedListener == null));
					break;
				case 102:
					if (DEBUG) {
						Logger.d(TAG, "设备在线状态变化");
					}
					// A null payload is skipped; the payload check for this case happens here, not
					// in handleDeviceOnLineStatusChange.
					if (msg.obj != null) {
						handleDeviceOnLineStatusChange(msg);
					}
					break;
				case 103:
					if (DEBUG) {
						Logger.d(TAG, "设备状态变化");
					}
					if (msg.obj != null) {
						// Exceptions from a malformed status payload are caught so they are not
						// thrown out of handleMessage.
						try {
							handleDeviceStatusChange(msg.obj);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				// Codes 104, 106, 107, 108, 110 and 121 are only logged and have no other effect.
				case 104:
					if (DEBUG) {
						Logger.d(TAG, "设备命令执行结果");
					}
					break;
				case 105:
					if (DEBUG) {
						Logger.d(TAG, "设备报警上报");
					}
					// Alarms are processed only when a listener is registered and a payload is
					// present, so with no listener the order in handleDeviceReceiveAlarm is never
					// sent.
					if (mDeviceReceiveAlarmListener != null && msg.obj != null) {
						handleDeviceReceiveAlarm(msg.obj);
					}
					break;
				case 106:
					if (DEBUG) {
						Logger.d(TAG, "设备红外消息上报");
					}
					break;
				case 107:
					if (DEBUG) {
						Logger.d(TAG, "设备大数据上报");
					}
					break;
				case 108:
					if (DEBUG) {
						Logger.d(TAG, "设备绑定消息上报");
					}
					break;
				case 109:
					if (DEBUG) {
						Logger.d(TAG, "设备业务消息上报");
					}
					// Both checks are needed, because handleDeviceReceiveBusinessMessage calls the
					// listener without checking it.
					if (mDeviceReceiveBusinessMessageListener != null
							&& msg.obj != null) {
						handleDeviceReceiveBusinessMessage(msg.obj);
					}
					break;
				case 110:
					if (DEBUG) {
						Logger.d(TAG, "设备SESSION异常上报");
					}

					break;
				case 112:
					if (DEBUG) {
						Logger.d(TAG, "设备解除绑定消息上报");
					}
					Logger.d(TAG,
							"reveive device unbind message notify # and unSubscribeBusissnessMessage & Alarm ");
					// 解除绑定
					try {
						// The map's values, not its keys, are collected and unsubscribed in one
						// unSubscribeDeviceMessage call; the keys are only logged. A malformed
						// payload is caught and printed.
						HashMap<String, String> map = (HashMap<String, String>) msg.obj;
						Set<Entry<String, String>> entrys = map.entrySet();
						Iterator<Entry<String, String>> iter = entrys.iterator();
						List<String> airBoxMacList = new ArrayList<String>();
						while (iter.hasNext()) {
							Entry<String, String> e = iter.next();
							Logger.d(TAG, e.getKey() + "  " + e.getValue());
							airBoxMacList.add(e.getValue());
						}
						uSDKNotificationCenter
								.defaultCenter()
								.unSubscribeDeviceMessage(airBoxMacList);
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 113: // sdk出错回调通知
					// The SDK error is only logged; no listener is told.
					SDKMessage s = (SDKMessage) msg.obj;
					Logger.d(TAG, "uSDKNotificationCenter.USDK_ERROR_NOTIFY SDKMessage ErrorNum = " + s.getErrorNum() + " " + s.getMessageData().toString());
					break;
				// sub device
				case 120:
					Logger.d("HST", "子设备状态上报");
					// The sub-device handlers cast msg.obj themselves and ignore any message whose
					// device type is not 2.
					handleSubDeviceStatusChangedChanged(msg.obj);
					break;
				case 121:
					Logger.d("ST", "子设备执行命令ACK");
					break;
				case 122:
					Logger.d("ST", "子设备报警上报");
					handleSubDeviceReceiveAlarm(msg.obj);
					break;
				case 123:
					Logger.d("HST", "子设备上下线状态变化");
					handleSubDeviceOnLinestatusChangedChanged(msg.obj);
					break;
				case 124:
					Logger.d("HST", "子设备列表变化");
					handleSubDeviceListChanged(msg.obj);
					break;
				// Codes not handled above, such as 111 or any value above 124, are dropped without
				// logging beyond the entry line.
				default:
					break;
				}
			}
		};
	}
}
