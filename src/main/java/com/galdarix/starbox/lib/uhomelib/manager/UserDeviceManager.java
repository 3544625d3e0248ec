/*
 * Keeps the user's device list in memory and derives from it the lookups the rest of the manager
 * package uses. setDeviceList replaces the list and then, in a fixed order, copies host locations
 * to sub-devices and gives room-less devices a placeholder room. It then rebuilds the per-category
 * map, updates the saved room order in shared preferences and, optionally, re-picks the current
 * device. Most queries work on getRealDevList, a copy without composite hosts, while direct
 * lookups scan the full list. The current device is held both in fields and in a preference as a
 * mac_subNo string.
 */
package com.galdarix.starbox.lib.uhomelib.manager;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 管理用户设备。
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserDeviceManager {

	@Pref
	SDkPref_ pref;

	@Bean
	uPlusManager sdkManager;

	/**
	 * The full list as last set. setDeviceList refills it in place, so the reference returned by
	 * getDeviceList sees later changes.
	 */
	private ArrayList<Device> deviceList = new ArrayList<Device>();
	/**
	 * Maps each category key to its devices. category() rebuilds it from the real list only.
	 */
	private Map<String, List<Device>> deviceCategoryMap = new HashMap<String, List<Device>>();
	/**
	 * Scratch list reused by each getRealDevList call.
	 */
	private List<Device> removeDevList = new ArrayList<Device>();

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(final List<Device> devList) {
		setDeviceList(devList, true);
	}

	/**
	 * chooseCurrent false keeps the current device as it is (a reload of the same user's list, e.g.
	 * after a room change pushed by the box).
	 */
	public void setDeviceList(final List<Device> devList, boolean chooseCurrent) {
		if (devList == null) return;

		// The current device's room is read before the list is replaced, because afterwards the
		// lookup would search the new list. initCurrentDevMacAndSubNo falls back to this room when
		// the stored device is gone.
		String key = pref.currentUserDevMac().get();
		String roomId = null;
		if (!TextUtils.isEmpty(key)){
			Device currentDev = getUserDevice(key.split("_")[0], key.split("_")[1]);
			if (currentDev != null) roomId = currentDev.getRoomId();
		}

		deviceList.clear();
		deviceList.addAll(devList);

		//为每个子模块设置城市
		setCityForChild();

		//将没有设置房间的设备归到未设置类
		setDefaultRoomIdForOrphanDevice();

		//记录指定类型设备
		category();

		//记录最新的房间列表顺序
		setRoomOrder();

		//初始化当前设备mac地址
		if (chooseCurrent) {
			initCurrentDevMacAndSubNo(roomId);
		}
	}

	/**
	 * 记录设备列表更新后最新的房间排序
	 */
	private void setRoomOrder() {
		// The order is stored per user as comma-joined room ids under the key userId +
		// "room-order".
		String key = pref.userId().get().concat("room-order");
		String savedOrders = pref.getSharedPreferences().getString(key, null);
		List<Device> realDevList = getRealDevList();
		// This runs after setDefaultRoomIdForOrphanDevice, so the placeholder room takes part in
		// the order like any other room.
		Set<String> deviceSet = new LinkedHashSet<String>();
		//获取所有设备的房间id
		for (Device d : realDevList) {
			if (!TextUtils.isEmpty(d.getRoomId())) deviceSet.add(d.getRoomId());
		}
		// The first save takes the rooms in device-list order. With no rooms, an empty string is
		// stored.
		if (savedOrders == null) {
			StringBuilder orders = new StringBuilder();
			//如果顺序列表为空，就将设备的房间id默认作为排序
			if (!deviceSet.isEmpty()) {
				for (String roomid : deviceSet) {
					orders.append(roomid).append(",");
				}
				orders.deleteCharAt(orders.length() - 1);
			}
			pref.getSharedPreferences().edit().putString(key, orders.toString()).commit();
		} else {
			/*
			若顺序列表已经存在，则将新出现的房间放在最前面，其后保持原有顺序，并去除已不存在的房间
			 */
			Set<String> orderSet = new LinkedHashSet<String>();
			orderSet.addAll(Arrays.asList(savedOrders.split(",")));
			Set<String> orphan = new LinkedHashSet<String>();
			for (String roomid : deviceSet) {
				boolean contains = false;
				for (String order : orderSet) {
					if (roomid.equals(order)) {
						contains = true;
					}
				}
				if (!contains) {
					orphan.add(roomid);
				}
			}
			// New rooms go first, then the saved order follows, and then rooms that no longer have
			// a device are removed. Example: a saved "A,B,C" with device rooms D, B and A gives
			// D,A,B,C; removing C stores "D,A,B".
			orphan.addAll(orderSet);
			Set<String> dele = new LinkedHashSet<String>();
			for (String order : orderSet) {
				boolean contains = false;
				for (String roomid : deviceSet) {
					if (roomid.equals(order)) {
						contains = true;
					}
				}
				if (!contains) {
					dele.add(order);
				}
			}
			orphan.removeAll(dele);
			StringBuilder orders = new StringBuilder();
			if (!orphan.isEmpty()) {
				for (String roomid : orphan) {
					orders.append(roomid).append(",");
				}
				orders.deleteCharAt(orders.length() - 1);
			}
			pref.getSharedPreferences().edit().putString(key, orders.toString()).apply();
		}
	}

	/**
	 * Picks the current device. If the real list is empty, none is picked. If nothing is stored,
	 * the first real device is picked. Otherwise the stored device is kept if it still exists in
	 * the full list; if not, the first device of lastRoom is used, or else the first real device.
	 */
	private void initCurrentDevMacAndSubNo(String lastRoom) {
		List<Device> devices = getRealDevList();
		//设置当前设备
		if (devices.isEmpty()) {
			setCurrentDevMac("", Device.NONE_SUB_NO);
		} else {
			String keymac = pref.currentUserDevMac().get();
			String currmac;
			int subno;
			if (TextUtils.isEmpty(keymac)) {
				currmac = devices.get(0).getMac();
				subno = devices.get(0).getSubNo();
			} else {
				currmac = keymac.split("_")[0];
				// The stored key is mac_subNo, as written by setCurrentDevMac.
				subno = Integer.parseInt(keymac.split("_")[1]);
				if (getUserDevice(currmac, subno) == null) {
					//devices非空验证排除分支
					currmac = devices.get(0).getMac();
					subno = devices.get(0).getSubNo();

					if (!TextUtils.isEmpty(lastRoom)) {
						List<Device> devByRoom = getDevListByRoomId(lastRoom);
						if (!devByRoom.isEmpty()) {
							Device roomdev = devByRoom.get(0);
							currmac = roomdev.getMac();
							subno = Integer.parseInt("" + roomdev.getSubNo());
						}
					}
				}
			}
			setCurrentDevMac(currmac, subno);
		}
	}

	private void setDefaultRoomIdForOrphanDevice() {
		int size = deviceList.size();
		for (int i = 0; i < size; i++) {
			// Writes the field directly, so every later room comparison sees a non-null room.
			if (deviceList.get(i).roomId == null) {
				deviceList.get(i).roomId = "未设置";
			}
		}
	}

	/**
	 * 去除复合设备中subNo为-1000的主设备(不包含在线判断)
	 */
	public List<Device> getRealDevList() {
		// Shallow copy, so callers may reorder or trim the result without touching deviceList. The
		// Device objects themselves are shared.
		List<Device> clone = (ArrayList<Device>) deviceList.clone();
		removeDevList.clear();
		int size = clone.size();
		for (int i = 0; i < size; i++) {
			Device device = clone.get(i);
			if (device.isComplexDevice() && device.getSubNo() == Device.NONE_SUB_NO) {
				removeDevList.add(clone.get(i));
			}
		}
		clone.removeAll(removeDevList);
		return clone;
	}

	/**
	 * 为每个子模块设置城市
	 */
	private void setCityForChild() {
		int size = deviceList.size();
		// Maps each host MAC to its location. A sub-device whose host is absent gets a null
		// location. When several hosts share one MAC, the last one's location is used.
		Map<String, DeviceLocation> hostMap = new ArrayMap<String, DeviceLocation>();
		for (int i = 0; i < size; i++) {
			if (!deviceList.get(i).isSubDev()) {
				hostMap.put(deviceList.get(i).getMac(), deviceList.get(i).location);
			}
		}
		for (int i = 0; i < size; i++) {
			if (deviceList.get(i).isSubDev()) {
				deviceList.get(i).location = hostMap.get(deviceList.get(i).getMac());
			}
		}
		hostMap.clear();
	}

	/**
	 * 记录每个类型的用户设备
	 */
	private void category() {
		deviceCategoryMap.clear();
		List<Device> list = getRealDevList();
		if (list == null || list.isEmpty()) {
			return;
		}
		int lsize = list.size();
		for (int i = 0; i < lsize; i++) {
			final Device d = list.get(i);
			// A host whose sub-devices are in the full list is left out, so only its children are
			// categorized.
			if (containsChild(d)) continue;

			final String category = d.getCategoryKey();
			final List<Device> devices = deviceCategoryMap.get(category);
			if (devices == null) {
				List<Device> ds = new ArrayList<Device>();
				ds.add(d);
				deviceCategoryMap.put(category, ds);
			} else {
				devices.add(d);
			}
		}
	}

	/**
	 * @return 如果设备列表中存在主模块对应的子模块，则返回true
	 */
	private boolean containsChild(Device host) {
		if (host.isSubDev()) return false;
		for (int i = 0, size = deviceList.size(); i < size; i++) {
			Device d = deviceList.get(i);
			if (d.isSubDev() && d.getMac().equals(host.getMac())) return true;
		}
		return false;
	}

	public List<Device> getCategoryDeviceList(String category) {
		// Returns the live internal list, or null for a category with no devices.
		return deviceCategoryMap.get(category);
	}

	/**
	 * 判断在该房间中是否存在指定设备以外同类的设备
	 */
	public boolean hasSameCategoryDevInRoom(Device device, String roomId) {
		if (device == null || TextUtils.isEmpty(roomId)) return false;

		String key = device.getCategoryKey();
		List<Device> list = deviceCategoryMap.get(key);
		if (list != null) {
			for (Device d : list) {
				// Only devices in the given room count, and the device itself is skipped through
				// equals.
				if (!d.getRoomId().equals(roomId)) continue;

				if (!d.equals(device)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取指定设备的类标识码
	 */
	public String getTypeIdentifier(String key) {
		Device device = getUserDevice(key);
		return device != null ? device.getTypeId() : "";
	}

	/**
	 * 获取当前选择的设备信息
	 */
	/** Whether the device is an indoor unit behind a StarBox controller box. */
	public boolean isStarBoxSubDev(Device device) {
		return device != null && device.isSubDev() && Device.TYPE_COMPLEX_STAR_BOX.equals(device.getTypeId());
	}

	public Device getCurrDevice() {
		// Arguments evaluate left to right, so getCurrentDevMac may reset currSubNo before it is
		// read here.
		return getUserDevice(getCurrentDevMac(), currSubNo);
	}

	private String currMac;
	private int currSubNo;

	public void setCurrentDevMac(String mac, int subNo){
		currMac = mac;
		currSubNo = subNo;
		// Example: mac "X" with subNo 2 stores "X_2", while an empty mac stores an empty key.
		final String key = TextUtils.isEmpty(currMac) ? "" : currMac + "_" + currSubNo;
		pref.currentUserDevMac().put(key);
	}

	public String getCurrentDevMac(){
		// If the selected device is no longer in the full list, the fields fall back to the list's
		// first device. The preference is not updated in that case.
		if (null == getUserDevice(currMac, currSubNo)) {
			currMac = deviceList.isEmpty() ? "" : deviceList.get(0).getMac();
			currSubNo = deviceList.isEmpty() ? Device.NONE_SUB_NO : deviceList.get(0).getSubNo();
		}
		return currMac;
	}


	public Device getUserDevice(String key){
		if (TextUtils.isEmpty(key)) return null;

		String mac = key;
		int subNo = Device.NONE_SUB_NO;
		// A key without an underscore is treated as a bare MAC with NONE_SUB_NO. Otherwise the
		// subNo is taken from the text after the first dash of the second segment. Example:
		// "M_a-3" gives mac M and subNo 3.
		if (key.contains("_")) {
			String[] split = key.split("_");
			mac = split[0];
			subNo = Integer.parseInt(split[1].split("-")[1]);
		}
		return getUserDevice(mac, subNo);
	}

	public Device getUserDevice(String mac, String subNo){
		int subNr = Integer.parseInt(subNo);
		return getUserDevice(mac, subNr);
	}

	/**
	 * Returns the first device that matches both MAC and subNo. It searches the full list,
	 * composite hosts included.
	 */
	public Device getUserDevice(String mac, int subNo) {
		if (TextUtils.isEmpty(mac)) return null;

		for (Device d : deviceList) {
			if (mac.equals(d.getMac()) && d.getSubNo() == subNo) {
				return d;
			}
		}
		return null;
	}

	public ArrayList<Device> getHostDevChildren(String parentMac) {
		ArrayList<Device> result = new ArrayList<>();
		for (Device d : deviceList) {
			//该判断需要保证所有子模块的subNo与主模块的subNo不相同(不为同一个模块)
			if (parentMac.equals(d.getMac()) && d.getSubNo() != Device.NONE_SUB_NO) {
				result.add(d);
			}
		}
		return result;
	}

	/**
	 * 获取房间中的空调，找不到则返回该房间的第一个设备
	 */
	public Device getMainDevInRoom(String roomId) {
		// Prefers the first AC-category device found in the room, then the room's first device,
		// and otherwise returns null.
		List<Device> categoryDeviceList = getCategoryDeviceList("AC");
		List<Device> devListByRoomId = getDevListByRoomId(roomId);
		Device mainDevice = null;

		if (categoryDeviceList != null && !categoryDeviceList.isEmpty()) {
			for (Device d : categoryDeviceList) {
				if (devListByRoomId.contains(d)) {
					mainDevice = d;
					break;
				}
			}
			if (mainDevice != null) return mainDevice;
		}

		if (devListByRoomId != null && !devListByRoomId.isEmpty()) {
			mainDevice = devListByRoomId.get(0);
		}
		return mainDevice;
	}

	/**
	 * 获取指定房间id下的设备
	 */
	public List<Device> getDevListByRoomId(String roomId) {
		List<Device> devices = new ArrayList<Device>();
		List<Device> list = getRealDevList();
		if (list.isEmpty()) {
			return devices;
		}
		for (Device q : list) {
			// Matches room ids exactly against the real list, so composite hosts are never
			// returned.
			if (q.getRoomId().equals(roomId)) {
				devices.add(q);
			}
		}
		return devices;
	}

	/**
	 * 刷新设备信息
	 */
	public void updateDevice(Device device) {
		if (device == null) return;

		int position = -1;
		// Keeps the last equal match. An unknown device leaves the list unchanged, but the derived
		// data is still rebuilt. The room order and the current device are not refreshed here.
		for (int j = 0; j < deviceList.size(); j++) {
			if (deviceList.get(j).equals(device)) {
				position = j;
			}
		}
		if (position > -1) {
			deviceList.set(position, device);
		}
		setCityForChild();
		setDefaultRoomIdForOrphanDevice();
		category();
	}

	/**
	 * 根据实际设备类型获取
	 * @param type 实际的设备类型码
	 * @return 该类型的设备，顺序与设备列表相反
	 */
	public ArrayList<Device> getAllTypeDevice(int type) {
		List<Device> devices = getRealDevList();
		// Only the copy is reversed, not deviceList, so results come back in reverse list order.
		Collections.reverse(devices);
		ArrayList<Device> list = new ArrayList<Device>();
		int size = devices.size();
		for (int z = 0; z < size; z++) {
			Device device = devices.get(z);
			if (devices.get(z).getRealType() == type) {
				list.add(device);
			}
		}
		return list;
	}

	public ArrayList<Device> getAllTypeMainDevice(int type){
		List<Device> allMainDevice = getAllMainDevice();
		ArrayList<Device> tList = new ArrayList<Device>();
		int size = allMainDevice.size();
		for (int z = 0; z < size; z++) {
			Device device = allMainDevice.get(z);
			if (allMainDevice.get(z).getRealType() == type) {
				tList.add(device);
			}
		}
		return tList;
	}


	/**
	 * Returns every non-sub device from the full list, composite hosts included, in list order.
	 */
	public ArrayList<Device> getAllMainDevice(){
		final ArrayList<Device> mainDevs = new ArrayList<>();
		for (Device d : deviceList) if (!d.isSubDev()) mainDevs.add(d);
		return mainDevs;
	}

	public void clear() {
		// Only the list is emptied. The category map and the current-device fields keep their
		// values.
		if (deviceList != null) deviceList.clear();
	}
}
