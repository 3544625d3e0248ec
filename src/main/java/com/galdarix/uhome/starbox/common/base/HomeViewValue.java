/*
 * Gives device screens ready-to-show values for baby age, the on/off timer, fault state, online
 * state, scene names and air-conditioner flags. The background methods ask OpManager for device
 * attributes. They then parse attribute values of the form "A-N_rest", where N is a sub-device
 * number. Baby birthdays go into preferences keyed by user id, MAC and sub number, and are read
 * back as age text. Results are handed to OnResultCallBack, and an empty string means failure or
 * nothing to show. The background methods only run off the calling thread through the generated
 * HomeViewValue_ subclass.
 */
package com.galdarix.uhome.starbox.common.base;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.interactive.bean.AnswerBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneItemBean;
import com.galdarix.uhome.starbox.device.manager.SceneManager;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;

/**
 * Fields are not set here; the generated HomeViewValue_ fills every injected field in its init
 * before any method runs.
 */
@EBean
public class HomeViewValue {

	@org.androidannotations.annotations.sharedpreferences.Pref
	SDkPref_ sharePref;

	@Bean
	OpManager opManager;

	@Bean
	SceneManager sceneManager;

	@Bean
	UserDeviceManager userDeviceManager;

	@Bean
	ZigbeeDeviceManager zigbeeDeviceManager;

	/**
	 * MIDLINE and UNDERLINE split ids such as "mac_1-3" into the MAC "mac" and the sub number "3".
	 */
	private final static String MIDLINE = "-";
	private final static String UNDERLINE = "_";

	/**
	 * Shared scratch field that isOnline, getHealthIsOn and getHeatIsOn each overwrite, so it only
	 * holds the operation from the latest of these calls.
	 */
	Operation op;

	@OrmLiteDao(helper = DatabaseHelper.class)
	RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;

	/**
	 * Every path reports through onReceive, and an empty string means the request failed or there
	 * was nothing to show.
	 */
	public static interface OnResultCallBack {
		public void onReceive(String str);
	}

	/**
	 * <功能描述>宝宝年龄
	 * 
	 * @param deviceMac
	 * @param subNo
	 * @param bizKey
	 * @param callBack
	 */
	@Background
	public void getBabyAge(final String deviceMac, final int subNo, final String bizKey,
			final OnResultCallBack callBack) {

		// The birthday attribute is chosen by bizKey, and the age text is then read back from
		// preferences for the given MAC and sub number.
		opManager.getBabyBDayData(deviceMac, new RestClientCallback() {
			@Override
			public void success(HaierBaseResultBean rsp) {
				PostAttrsResultBean result = (PostAttrsResultBean) rsp;
				if (result != null && result.list != null) {
					for (int i = 0; i < result.list.length; i++) {
						// The break only leaves this inner loop, so each entry of result.list can
						// store one birthday.
						for (AttrBean attrBean : result.list[i].stutus) {
							if (bizKey.equals(attrBean.name)) {
								setBabyYMD(attrBean.value, deviceMac);
								break;
							}
						}
					}

				}
				// Preferences are read even when no attribute matched or the list was null, so a
				// previously stored age is still reported.
				String resultParam = PreferHelper.getBabyAgeSet(sharePref.userId().get(), deviceMac, subNo);
				callBack.onReceive(resultParam);

			}

			@Override
			public void fail(HaierRestClientException e) {
				// On a network failure the callback gets "" and no preference is touched.
				callBack.onReceive("");
			}
		});
	}

	/**
	 * 
	 * <一句话功能简述>请求所有属性
	 * @param deviceId
	 * @param callBacks
	 */
	@Background
	public void getAttrsData(final String deviceId, final OnResultCallBack... callBacks) {
		opManager.getZigbeeData(deviceId, new RestClientCallback() {
			@Override
			public void success(HaierBaseResultBean rsp) {
				PostAttrsResultBean result = (PostAttrsResultBean) rsp;
				// The first callback gets baby age and the second gets timer text; with any other
				// number of callbacks, success notifies none of them.
				if (callBacks.length == 2) {
					callBacks[0].onReceive(getBabyAge(deviceId, result));
					callBacks[1].onReceive(getTiming(deviceId, result));
				}
			}

			@Override
			public void fail(HaierRestClientException e) {
				// Unlike success, failure notifies every callback passed, whatever their count.
				for (OnResultCallBack onResultCallBack : callBacks) {
					onResultCallBack.onReceive("");
				}
			}
		});
	}

	/**
	 * Example: "mac_1-3" gives the MAC "mac" and sub number 3; a non-empty id without "_" returns
	 * "". An id with "_" but no "-" after it throws.
	 */
	public String getBabyAge(String deviceId, PostAttrsResultBean result) {
		String resultParam = "";
		if (!TextUtils.isEmpty(deviceId)) {
			if (deviceId.contains(UNDERLINE)) {
				String mac = deviceId.split(UNDERLINE)[0];
				int subNo = Integer.parseInt(deviceId.split(UNDERLINE)[1].split(MIDLINE)[1]);
				if (result != null && result.list != null) {
					for (int i = 0; i < result.list.length; i++) {
						for (AttrBean bean : result.list[i].stutus) {
							// The key is fixed to "babyBday" here, while the callback variant
							// takes it as bizKey.
							if ("babyBday".equals(bean.name)) {
								setBabyYMD(bean.value, mac);
								break;
							}
						}
					}
				}
				// The returned text comes from preferences after any update above, not straight
				// from the response.
				resultParam = PreferHelper.getBabyAgeSet(sharePref.userId().get(), mac, subNo);
			}
		}
		return resultParam;
	}

	public String getBabyAge(String deviceMac, int subNo) {
		return PreferHelper.getBabyAgeSet(sharePref.userId().get(), deviceMac, subNo);
	}

	/**
	 * 
	 * <一句话功能简述>设置宝宝生日
	 * @param zigbeeId
	 * @param deviceMac
	 * @param callback 回调
	 */
	@Background
	public void setBabyBirth(String zigbeeId, String deviceMac, OpManager.RetCallback callback) {
		// The background variant only forwards to OpManager, which reports through the
		// RetCallback.
		opManager.setBabyBrithday(zigbeeId, deviceMac, callback);

	}

	/**
	 * Stores lastYMDStr for the sub number taken from the first "_" part. Example: "x-2_mac"
	 * stores it for sub number "2" and the second part "mac".
	 */
	public void setBabyBirth(String zigbeeId, String lastYMDStr) {
		if (!TextUtils.isEmpty(zigbeeId)) {
			String[] zigbeeIdAry = zigbeeId.split(UNDERLINE);
			if (zigbeeIdAry.length > 1) {
				String subNo = zigbeeIdAry[0].split(MIDLINE)[1];
				PreferHelper.setBabyAgeYMD(sharePref.userId().get(), lastYMDStr, subNo, zigbeeIdAry[1]);
			}
		}

	}

	/**
	 * An empty deviceId does nothing at all, so the callback is never called in that case.
	 */
	@Background
	public void getTiming(final String deviceId, final OnResultCallBack callBack) {

		if (!TextUtils.isEmpty(deviceId)) {

			opManager.getTimingData(deviceId, new RestClientCallback() {

				@Override
				public void success(HaierBaseResultBean rsp) {
					PostAttrsResultBean result = (PostAttrsResultBean) rsp;
					String timingStr = getTiming(deviceId, result);
					callBack.onReceive(timingStr);
				}

				@Override
				public void fail(HaierRestClientException e) {
					callBack.onReceive("");
				}
			});
		}

	}

	/**
	 * Only the list entry whose name equals deviceId is read, and "" comes back when no entry
	 * matches or no timer is set.
	 */
	public String getTiming(String deviceId, PostAttrsResultBean result) {
		String timingStr = "";
		if (result != null && result.list != null) {
			for (int i = 0; i < result.list.length; i++) {
				if (!TextUtils.isEmpty(result.list[i].name) && result.list[i].name.equals(deviceId)) {
					AttrBean[] ary = result.list[i].stutus;
					// The status array is sorted in place by AttrBean's natural order, and the
					// first timingOn or timingOff in that order decides the text.
					Arrays.sort(ary);
					for (AttrBean attrBean : ary) {
						if ("timingOff".equals(attrBean.name) || "timingOn".equals(attrBean.name)) {
							boolean isOn = "timingOn".equals(attrBean.name);
							timingStr = getTimingText(attrBean.value, isOn);
							break;
						}
					}
					// Stops after the first entry with a matching name, even if it held no timer
					// attribute.
					break;
				}
			}
		}
		return timingStr;
	}

	/**
	 * Synchronous form that parses an existing response and calls back on the caller's thread.
	 */
	public void getTiming(final String deviceId, PostAttrsResultBean result, final OnResultCallBack callBack) {
		String timingStr = getTiming(deviceId, result);
		callBack.onReceive(timingStr);
	}

	private String getTimingText(String value, boolean isOn) {
		// The value holds "prefix_time", with time written as "yyyy-MM-dd HH:mm:ss" or the word
		// "cancel".
		String[] ary = value.split(UNDERLINE);
		StringBuilder sb = new StringBuilder();
		if (ary.length > 1 && ary[0] != null && !"cancel".equals(ary[1])) {
			String lastStr = ary[1];
			Date date = new Date(System.currentTimeMillis());
			String timestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);// 当前时间
			// Both strings use the same fixed-width format, so comparing the text also compares
			// the times. Only a time still in the future yields text; a past time yields "".
			if (timestr.compareToIgnoreCase(lastStr) < 0) {
				String isOnStr = isOn ? "开启" : "关闭";
				// Gives the remaining time, then "后" and "开启" (on) or "关闭" (off).
				sb.append(ZigbeeUtils.getRestTimeFromNow(lastStr) + "后 " + isOnStr);
			}
		}
		return sb.toString();
	}

	/**
	 * Parses "A-N_rest" and stores rest as the birthday of sub number N under this MAC. A value
	 * without "_" is ignored, and a first part without "-" throws.
	 */
	final void setBabyYMD(String value, final String mac) {
		if (!TextUtils.isEmpty(value)) {
			String[] vAry = value.split(UNDERLINE);
			if (vAry.length > 1) {
				String s = vAry[0];
				String subNo = s.split(MIDLINE)[1];
				PreferHelper.setBabyAgeYMD(sharePref.userId().get(), mac, subNo, vAry[1]);
			}

		}
	}

	@Background
	public void getZigbeeData(String deviceMac, RestClientCallback callback) {
		// Results come only through the callback, because the generated override runs this on a
		// background thread.
		opManager.getZigbeeData(deviceMac, callback);
	}

	public boolean hasFaultMsg(String deviceId) {
		Device device = userDeviceManager.getUserDevice(deviceId);
		if (device != null) {
			Set<DeviceWarnInfo> list = new HashSet<DeviceWarnInfo>();
			// Warnings for a sub-device are stored under "mac_1-N", the same id form that
			// getBabyAge(String, PostAttrsResultBean) parses. The set merges duplicate rows.
			if (device.getSubNo() == Device.NONE_SUB_NO ) {
				list.addAll(deviceWarnInfoDao.queryForEq("deviceId", device.getMac()));
			} else {
				list.addAll(deviceWarnInfoDao.queryForEq("deviceId", device.getMac()
						+ "_1-" + device.getSubNo()));
			}
			return !list.isEmpty();
		}
		return false;
	}

	public boolean isOnline(Context context, Device device) {
		// The operation is chosen by the device type id, and online state is asked for the
		// device's MAC and sub number.
		op = OperationFactory.generateOperation(context, device.getTypeId());
		return op.isOnline(device.getMac(), device.getSubNo());
	}

	/**
	 * <一句话功能简述>场景模式的空调 获取控制子模块STR
	 * @param mac
	 * @param callBack
	 */
	public void getSceneStr(String mac, OnResultCallBack callBack) {
		SceneItemBean scene = sceneManager.getSceneByZigbee(mac);
		StringBuilder sb = new StringBuilder();
		if (scene != null) {
			for (AnswerBean answer : scene.getAnswerBeanList()) {
				// The separator "、" (ideographic comma) goes before every name except the first. A
				// missing scene gives "".
				if (!TextUtils.isEmpty(sb.toString())) {
					sb.append("\u3001");
				}
				sb.append(answer.getSubName());
			}
		}
		callBack.onReceive(sb.toString());

	}

	public boolean getHealthIsOn(Context context, String mac, int subNo) {
		boolean isOn = false;
		Device device = userDeviceManager.getUserDevice(mac);
		if (device != null) {
			op = OperationFactory.generateOperation(context, device.getTypeId());
			// The cast assumes the MAC belongs to a device whose type gives a HomeACOperation; an
			// unknown MAC returns false.
			isOn = ((HomeACOperation) op).getHealthIsOn(mac, subNo);
		}
		return isOn;
	}

	public boolean getHeatIsOn(Context context, String mac, int subNo) {
		boolean isOn = false;
		Device device = userDeviceManager.getUserDevice(mac);
		if (device != null) {
			op = OperationFactory.generateOperation(context, device.getTypeId());
			isOn = ((HomeACOperation) op).getHeatIsOn(mac, subNo);
		}
		return isOn;
	}
}
