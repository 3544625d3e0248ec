/*
 * Runs as an unbound Android service that starts the device SDK on a background thread, retrying
 * until it reports success, and routes every callback the SDK sends through one Handler. The
 * handler copies each message and either handles it inline or queues it on a single-thread
 * executor. Queued work updates the device caches in uPlusManager, stores alarms through an
 * ORMLite DAO, and posts events on the EventBus. For pushed business messages it fetches message
 * details over REST, saves sensor values in SharedPreferences, and raises notifications or alert
 * dialogs. Preferences, editors and the device DAO live in static fields so the static nested
 * handler can reach them, and init must run before startSdk because the handler is handed to the
 * SDK.
 */
package com.galdarix.starbox.lib.uhomelib.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.starbox.lib.R;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMessageResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushBean.PushBeanOriginal;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.notification.Load;
import com.galdarix.starbox.lib.uhomelib.notification.PugNotification;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.utils.AlertActivity;
import com.galdarix.uhome.usdk.api.uSDKBusinessMessage;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceListMessage;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EService
public class USDKService extends Service {
	@Bean
	uPlusManager sdkManger;
	@Pref
	SDkPref_ sdkPref;
	@Bean
	CommonRestClient commonRestClient;
	@Bean
	BizRestClient bizRestClient;

	/**
	 * Static so the push callback inside the static handler can reload the device list without a
	 * reference to the service.
	 */
	@Bean
	static UserDeviceManager userDeviceManager;
	/**
	 * Static for the same reason: the push callback rewrites Device rows directly through it.
	 */
	@OrmLiteDao(helper = DatabaseHelper.class)
	static RuntimeExceptionDao<Device, String> deviceDao;
	/**
	 * Handed to the handler by weak reference; handleAlarm uses it to store and clear alarm rows.
	 */
	@OrmLiteDao(helper = DatabaseHelper.class)
	RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;

	/**
	 * Created in init, given to the SDK in startSdk, and nulled in onDestroy after its executor is
	 * shut down.
	 */
	Handler sdkHandler;
	static NotificationManager mNotificationManager;

	/**
	 * The handler repeats both file names as literals when it rebuilds a missing editor, so
	 * renaming one here means renaming it there too.
	 */
	final String ZIGBEE_DEVICES_PREF = "zigbee_devices_pref";
	final String ZIGBEE_WARN_PREF = "zigbee_warn_pref";

	/**
	 * Shared with the handler: editor receives each sensor status, and warnEditor receives the
	 * last alert time per sensor; the handler reopens either pair if it finds it null.
	 */
	static SharedPreferences pref;
	static SharedPreferences.Editor editor;
	static SharedPreferences warnPref;
	static SharedPreferences.Editor warnEditor;

	/**
	 * Loop flag for startSdk; it turns false only after the SDK returns RET_USDK_OK.
	 */
	boolean isSdkInitializing = true;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		// init must come first, because startSdk passes sdkHandler to the SDK and would otherwise
		// pass null.
		init();
		startSdk();
	}

	private void init() {
		// The handler holds these collaborators only weakly, so the service's own fields are what
		// keep them alive while the service runs.
		sdkHandler = new SdkUiHandler(getApplicationContext(), sdkManger, sdkPref, deviceWarnInfoDao, commonRestClient);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		pref = getSharedPreferences(ZIGBEE_DEVICES_PREF, Context.MODE_PRIVATE);
		editor = pref.edit();
		warnPref = getSharedPreferences(ZIGBEE_WARN_PREF, Context.MODE_PRIVATE);
		warnEditor = warnPref.edit();
	}

	/**
	 * True only for the eight fixed status names listed; calling equals on the literal makes a
	 * null name return false instead of throwing.
	 */
	static boolean isZigbeeDevice(BizPushConcreteContent bizPushBean) {
		return ("00000011".equals(bizPushBean.name)
				|| "00000012".equals(bizPushBean.name)
				|| "00000013".equals(bizPushBean.name)
				|| "00000014".equals(bizPushBean.name)
				|| "00000015".equals(bizPushBean.name)
				|| "00000016".equals(bizPushBean.name)
				|| "00000017".equals(bizPushBean.name)
				|| "00000018".equals(bizPushBean.name));
	}

	/**
	 * Splits value on underscores and returns piece pos, or "" for a null bean, null value or an
	 * out-of-range index; e.g. "Z1ab_1_0" gives "1" for pos 1 and "" for pos 3, and split drops
	 * trailing empty pieces, so "a_b_" has only two.
	 */
	static String getContentValue(BizPushConcreteContent bean, int pos) {
		if (bean == null || bean.value == null) {
			return "";
		}
		String[] values = bean.value.split("_");
		if (pos >= 0 && (values != null && pos < values.length)) {
			return values[pos];
		}
		return "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping pending messages and shutting down the executor makes handleMessage ignore
		// later SDK callbacks; tasks already queued still finish, because shutdown does not
		// interrupt them.
		sdkHandler.removeCallbacksAndMessages(null);
		((SdkUiHandler) sdkHandler).messageExecutorService.shutdown();
		sdkHandler = null;
	}

	/**
	 * Runs on the AndroidAnnotations background executor so the retry loop never blocks the main
	 * thread.
	 */
	@Background
	void startSdk() {
		// Retries back to back with no delay; each failure is logged, and the loop keeps going for
		// as long as the SDK keeps failing.
		while (isSdkInitializing) {
			uSDKErrorConst initResult = sdkManger.startSdk(this, sdkHandler);
			if (initResult != uSDKErrorConst.RET_USDK_OK) {
				Logger.e("SDK starting occur critical error!!!" + initResult.name());
			} else {
				Logger.i("SDK has been loaded normally!");
				isSdkInitializing = false;
			}
		}
	}

	/**
	 * Static, so it holds no hidden reference to the service; created in onCreate, it is bound to
	 * the main looper, so handleMessage runs on the main thread.
	 */
	static class SdkUiHandler extends Handler {
		/**
		 * Selects how the handle*Msg methods cast their payload: MAIN expects raw maps or lists,
		 * SUB expects the SDK's sub-device message wrappers.
		 */
		final int DEV_TYPE_MAIN = 0;
		final int DEV_TYPE_SUB = 1;
		WeakReference<Context> context;
		WeakReference<SDkPref_> sdkPref;
		WeakReference<CommonRestClient> commonRestClient;
		WeakReference<uPlusManager> sdkManger;

		WeakReference<RuntimeExceptionDao<DeviceWarnInfo, String>> warnInfoDao;

		/**
		 * One worker runs all queued tasks in arrival order, so cache updates and DAO writes never
		 * overlap; its shutdown state also marks the service as destroyed.
		 */
		final ExecutorService messageExecutorService = Executors.newSingleThreadExecutor();

		public SdkUiHandler(Context ct, uPlusManager sdkManger, SDkPref_ sdkPref, RuntimeExceptionDao<DeviceWarnInfo, String> warnInfoDao, CommonRestClient commonRestClient) {
			this.sdkManger = new WeakReference<>(sdkManger);
			this.context = new WeakReference<>(ct);
			this.warnInfoDao = new WeakReference<>(warnInfoDao);
			this.sdkPref = new WeakReference<>(sdkPref);
			this.commonRestClient = new WeakReference<>(commonRestClient);
		}

		/**
		 * MAIN caches the whole device list, skipping null; SUB caches the map of complex devices
		 * carried by the DeviceListMessage.
		 */
		void handleListChangeMsg(Object obj, int deviceType) {

			switch (deviceType) {
				case DEV_TYPE_MAIN:

					ArrayList<uSDKDevice> msgData = (ArrayList<uSDKDevice>) obj;
					if (msgData != null) {
						sdkManger.get().cacheUSDKDevices(msgData);
					}
					break;
				case DEV_TYPE_SUB:
					DeviceListMessage message = (DeviceListMessage) obj;
					@SuppressWarnings("unchecked")
					HashMap<String, List<uSDKComplexDevice>> map = (HashMap<String, List<uSDKComplexDevice>>) message.getMessageData();
					sdkManger.get().cacheUSDKComplexDevices(map);
					break;


				default:
					break;
			}
		}


		/**
		 * MAIN forwards every device id and status pair to uPlusManager; SUB changes are not
		 * applied to the cache here.
		 */
		void handleOnlineChangeMsg(Object obj, int deviceType) {
			switch (deviceType) {
				case DEV_TYPE_MAIN:
					HashMap<String, uSDKDeviceStatusConst> map = (HashMap<String, uSDKDeviceStatusConst>) obj;
					for (HashMap.Entry<String, uSDKDeviceStatusConst> entry : map.entrySet()) {
						sdkManger.get().updateCommonDeviceStatus(entry.getKey(), entry.getValue());
					}
					break;
				case DEV_TYPE_SUB:

					break;

				default:
					break;
			}
		}

		/**
		 * MAIN only marks each reporting device READY and does not store the attribute values; SUB
		 * rebuilds the reporting complex device as a uSDKDeviceWithChildren and caches it.
		 */
		void handleStatusChangeMsg(Object obj, int deviceType) {
			switch (deviceType) {
				case DEV_TYPE_MAIN:
					HashMap<String, uSDKDeviceAttribute> mMap = (HashMap<String, uSDKDeviceAttribute>) obj;
					for (HashMap.Entry<String, uSDKDeviceAttribute> entry : mMap.entrySet()) {
						sdkManger.get().updateCommonDeviceStatus(entry.getKey(), uSDKDeviceStatusConst.STATUS_READY);
					}
					break;
				case DEV_TYPE_SUB:
					DeviceAttrMessage subMessage = (DeviceAttrMessage) obj;
					Object obj1 = subMessage.getMessageTag();
					// A tag of any other type, or a null tag, only logs a warning.
					if (obj1 != null && obj1 instanceof uSDKComplexDevice) {
						uSDKComplexDevice pDevice = (uSDKComplexDevice) obj1;
						uSDKDeviceWithChildren device = new uSDKDeviceWithChildren();
						device.setDeviceMac(pDevice.getDeviceMac());
						device.update(pDevice);
						Logger.d("设备子设备状态变化:" + pDevice.getDeviceMac() + "-" + pDevice.getSubDeviceNumber() + "-t" + pDevice.getSubDeviceType() + "-" + subMessage.getMessageData());
						sdkManger.get().cacheComplexUSDKDevice(device);
					} else {
						Logger.w("上报复杂类型设备为空");
					}
					break;

				default:
					break;
			}
		}

		/**
		 * MAIN maps device id to alarm list, and one DeviceWarnInfo per device is reused, with
		 * handleAlarm overwriting its code and time for each alarm; the raw payload is posted once
		 * per alarm, so three alarms give three identical events.
		 */
		void handleAlarmMsg(Object obj, int deviceType) {
			switch (deviceType) {
				case DEV_TYPE_MAIN:
					HashMap<String, ArrayList<uSDKDeviceAlarm>> aMap = (HashMap<String, ArrayList<uSDKDeviceAlarm>>) obj;
					for (HashMap.Entry<String, ArrayList<uSDKDeviceAlarm>> entry : aMap.entrySet()) {
						DeviceWarnInfo deviceWarnInfo = new DeviceWarnInfo();
						deviceWarnInfo.deviceId = entry.getKey();
						ArrayList<uSDKDeviceAlarm> warnCodeList = entry.getValue();
						for (uSDKDeviceAlarm deviceAlarm : warnCodeList) {
							handleAlarm(deviceWarnInfo, deviceAlarm);
							EventBus.getDefault().post(obj);
						}
					}
					break;
				case DEV_TYPE_SUB:
					DeviceAlarmMessage alarmMessage = (DeviceAlarmMessage) obj;
					uSDKComplexDevice complexDevice = (uSDKComplexDevice) alarmMessage.getMessageTag();
					DeviceWarnInfo deviceWarnInfo = new DeviceWarnInfo();
					// Sub-device ids are the parent mac plus "_1-" plus the sub number, e.g. mac
					// "AABB" and sub 3 give "AABB_1-3".
					deviceWarnInfo.deviceId = complexDevice.getDeviceMac() + "_1-" + complexDevice.getSubDeviceNumber();
					ArrayList<uSDKDeviceAlarm> alarmList = alarmMessage.getMessageData();
					if (alarmList != null && !alarmList.isEmpty()) {
						for (uSDKDeviceAlarm alarm : alarmList) {
							handleAlarm(deviceWarnInfo, alarm);
							EventBus.getDefault().post(obj);
						}
					}
					break;
				default:
					break;
			}
		}

		/**
		 * Looks up a string resource named "w_" plus the alarm code, and ignores codes without one
		 * (id 0). If the resource text is "alarm_reset", every stored warning for the device is
		 * deleted; otherwise a row is created only when none exists with the same code and device.
		 */
		private void handleAlarm(DeviceWarnInfo deviceWarnInfo, uSDKDeviceAlarm deviceAlarm) {
			deviceWarnInfo.warnCode = deviceAlarm.getAlarmMessage();
			deviceWarnInfo.timeStamp = deviceAlarm.getAlarmTimestamp();
			int strId = context.get().getResources().getIdentifier("w_" + deviceWarnInfo.warnCode, "string", context.get().getPackageName());
			if (strId > 0) {
				deviceWarnInfo.warnMsg = context.get().getResources().getString(strId);
				if ("alarm_reset".equals(deviceWarnInfo.warnMsg)) {
					List<DeviceWarnInfo> list = warnInfoDao.get().queryForEq("deviceId", deviceWarnInfo.deviceId);
					warnInfoDao.get().delete(list);
				} else {
					Map<String, Object> queryMap = new HashMap<>();
					queryMap.put("warnCode", deviceWarnInfo.warnCode);
					queryMap.put("deviceId", deviceWarnInfo.deviceId);
					List<DeviceWarnInfo> list = warnInfoDao.get().queryForFieldValues(queryMap);
					if (list.isEmpty()) {
						warnInfoDao.get().create(deviceWarnInfo);
					}
				}
			}
		}

		/**
		 * The Looper recycles the original Message once handleMessage returns, so tasks that run
		 * later on the executor need their own copy.
		 */
		private Message getCloneMessage(Message t) {
			Message m = new Message();
			m.copyFrom(t);
			return m;
		}


		@Override
		public void handleMessage(final Message msg) {
			// The SDK keeps sending to this handler after the service is destroyed.
			if (messageExecutorService.isShutdown()) {
				return;
			}

			// Message codes not listed below fall to default and are ignored.
			final Message m = getCloneMessage(msg);
			switch (m.what) {
				case 101:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleListChangeMsg(m.obj, DEV_TYPE_MAIN);
						}
					});
					Logger.d("设备列表变化:" + m.obj);
					break;
				case 102:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleOnlineChangeMsg(m.obj, DEV_TYPE_MAIN);
							EventBus.getDefault().post(m);
							Logger.d("设备在线状态变化:" + m.obj);
						}
					});

					break;
				case 103:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleStatusChangeMsg(m.obj, DEV_TYPE_MAIN);
							EventBus.getDefault().post(m);
							Logger.d("设备状态消息上报:" + m.obj);
						}
					});

					break;

				case 105:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleAlarmMsg(m.obj, DEV_TYPE_MAIN);
							Logger.d("设备报警上报:" + m.obj);
						}
					});

					break;

				// Handled inline on the handler thread. For one fixed product type id, if the
				// cached temperature in the result Bundle equals the device's current "20200E"
				// attribute, the handler re-sends itself a 103 message with mac mapped to the
				// attribute map, so the normal status path runs again.
				case 1987:
					EventBus.getDefault().post(m);
					Logger.d("操作结果上报:" + m.obj);
					Bundle resultData = (Bundle) m.obj;
					String productId = resultData.getString("typeId");
					if (productId != null) {
						String deviceId = resultData.getString("mac");
						if (deviceId != null && productId.equals("00000000000000008080000000041410")) {
							//查询最新
							String cacheTemp = resultData.getString("cacheTemp");
							// Obtained before the checks; it is sent only when the temperatures
							// match.
							Message mg = obtainMessage();
							uSDKDeviceManager deviceManager = uSDKDeviceManager.getSingleInstance();
							uSDKDevice device = deviceManager.getDeviceByMac(deviceId);
							HashMap<String, uSDKDeviceAttribute> attrMap = device != null ? device.getAttributeMap() : null;
							uSDKDeviceAttribute dstTemp = attrMap != null ? attrMap.get("20200E") : null;
							if (cacheTemp != null && dstTemp != null && cacheTemp.equals(dstTemp.getAttrvalue())) {
								HashMap<String, HashMap<String, uSDKDeviceAttribute>> map = new HashMap<>();
								map.put(deviceId, attrMap);
								mg.obj = map;
								mg.what = 103;
								sendMessage(mg);
							}
						}
					}
					break;

				case 110:
					Logger.d("设备SESSION异常上报:" + m.obj);
					break;

				case 111:
					Logger.d("设备Sever异常上报:" + m.obj);
					break;
				case 113:
					Logger.d("USDK ERROR上报:" + m.obj);
					break;
				case 112:
					Logger.d("设备解绑消息上报:" + m.obj);
					break;
				case 109:
					// The payload is UTF-8 JSON whose msg field is passed to getMessages together
					// with the arguments 1 and 0; any decoding or parse failure here falls to the
					// catch at the end and is only logged.
					uSDKBusinessMessage uSDKPushMsg = (uSDKBusinessMessage) m.obj;
					try {
						String msgContent = new String(uSDKPushMsg.getMessageContent(), "UTF-8");

						Logger.json(msgContent);
						Gson gson = new Gson();

						final PushBeanOriginal bizPushBean = gson.fromJson(msgContent, PushBeanOriginal.class);
						// The REST call is issued from the executor, so it is serialized with all
						// other queued work.
						messageExecutorService.submit(new Thread(new Runnable() {
							@Override
							public void run() {
								commonRestClient.get().getMessages(1, 0, bizPushBean.msg, new RestClientCallback() {
									@Override
									public void success(HaierBaseResultBean entity) {
										GetMessageResultBean resultBean = (GetMessageResultBean) entity;
										// The category prefix picks the branch: "000200000" means
										// device status content, "000100000" means text
										// notifications, and anything else is only logged.
										for (BizPushBean.Message m : resultBean.messages) {
											if (m != null && m.body != null && m.body.category != null && m.body.content != null) {
												if (m.body.category.startsWith("000200000")) {
													BizPushConcreteBean bizPushConcreteBean = null;
													try {
														// Content arrives with escaped quotes, so
														// backslashes are stripped before parsing; a
														// malformed entry returns from success, which skips
														// every later message in the list.
														String pushMsg = m.body.content.replace("\\", "");

														bizPushConcreteBean = gson.fromJson(pushMsg, BizPushConcreteBean.class);
													} catch (JsonSyntaxException e) {
														e.printStackTrace();
														return;
													}
													if (!bizPushConcreteBean.statuses.isEmpty() && bizPushConcreteBean.statuses.get(0) != null) {
														BizPushConcreteContent firstContent = bizPushConcreteBean.statuses.get(0);
														// For this status, value is the room id and a sync
														// flag joined by "_". The row with mac deviceId +
														// "_" + first piece and the current user gets roomId
														// set to the whole value, e.g. deviceId "D1" with
														// value "R5_1" updates mac "D1_R5". The user's
														// device list is then reloaded.
														if ("00000007".equals(firstContent.name)) {
															String[] roomIdAndIsRoomSync = firstContent.value.split("_");
															if (roomIdAndIsRoomSync != null && roomIdAndIsRoomSync.length > 1) {
																deviceDao.updateRaw("UPDATE Device SET roomId = ? , isRoomNeedSync = 0 WHERE mac = ? AND username = ? ", firstContent.value,
																		bizPushConcreteBean.deviceId + "_" + roomIdAndIsRoomSync[0], sdkPref.get().userId().get());
																userDeviceManager.setDeviceList(deviceDao.queryForEq("username", sdkPref.get().userId().get()), false);
															}
														}
													}

													// A clone is posted so subscribers do not see
													// msgType, which is set further down when a
													// notification is built.
													EventBus.getDefault().post(bizPushConcreteBean.clone());
													ArrayList<BizPushConcreteContent> bizPushConcreteContents = bizPushConcreteBean.statuses;
													String deviceId = bizPushConcreteBean.deviceId;
													for (BizPushConcreteContent concreteContent : bizPushConcreteContents) {
														Log.d("USDKService", "success++++++: " + concreteContent.toString() + "," + msgContent);
														// Each sensor status is saved under
														// deviceId_sensorMac with its full value, then
														// checked for an intruder alert.
														if (isZigbeeDevice(concreteContent)) {
															String sensorMac = getContentValue(concreteContent, 0);
															String sensorValue = concreteContent.value;
															// Rebuilds the static editor if it was cleared,
															// using the same file name as init.
															if (editor == null) {
																Logger.e("pref已过期！！！");
																pref = context.get().getSharedPreferences("zigbee_devices_pref", Context.MODE_PRIVATE);
																editor = pref.edit();
															}
															editor.putString(deviceId + "_" + sensorMac, sensorValue).apply();
															doWarnContent(concreteContent);
														}
														String content = null;
														// Looked up for every status, but only the format
														// strings below use it.
														String roomName = sdkManger.get().getRoomIdByDeviceId(deviceId);
														if ("00000001".equals(concreteContent.name)) {//宝宝计划 生日
															sdkPref.get().lastBabyBirthdayData().put(concreteContent.value);
														} else if ("00000065".equals(concreteContent.name)) {//离家关电
															content = String.format(context.get().getResources().getString(R.string.notify_smart_power_off), roomName);
														} else if ("0000009C".equals(concreteContent.name)) {
															// These two formats read piece 1 of the value, so a
															// value without an underscore throws here.
															content = String.format(context.get().getResources().getString(R.string.notify_auto_humi), roomName, concreteContent.value.split("_")[1]);
														} else if ("0000009B".equals(concreteContent.name)) {
															content = String.format(context.get().getResources().getString(R.string.notify_auto_dehumi), roomName, concreteContent.value.split("_")[1]);
														} else if ("0000009A".equals(concreteContent.name)) {
															content = String.format(context.get().getResources().getString(R.string.notify_good_sleep_open), "" + (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
														} else if ("0000009E".equals(concreteContent.name)) {
															content = context.get().getResources().getString(R.string.string_dehumi_finish);
														}

														// Only these five status names raise a notification,
														// and the bean with msgType set rides in the click
														// Bundle.
														if ("00000065".equals(concreteContent.name) || "0000009C".equals(concreteContent.name) || "0000009B".equals(concreteContent.name)
																|| "0000009A".equals(concreteContent.name) || "0000009E".equals(concreteContent.name)) {
															final Bundle bundle = new Bundle();
															bizPushConcreteBean.msgType = "000200000";
															bundle.putSerializable("msg", bizPushConcreteBean);
															pushNotify(content, bundle);
														}

													}
												} else if (m.body.category.startsWith("000100000")) {
													// A click Bundle is attached only when the text
													// contains the purifier-open string; it wraps the
													// whole text as a single synthetic status, and other
													// texts notify without one.
													Bundle bundle = null;
													if (m.body.content.contains(context.get().getString(R.string.string_op_open_air_purifier))) {
														bundle = new Bundle();
														BizPushConcreteBean bizPushConcreteBean = new BizPushConcreteBean();
														bizPushConcreteBean.msgType = "000100000";
														ArrayList<BizPushConcreteContent> list = new ArrayList<>();
														BizPushConcreteContent concreteContent = new BizPushConcreteContent();
														concreteContent.name = "000100000";
														concreteContent.value = m.body.content;
														list.add(concreteContent);
														bizPushConcreteBean.statuses = list;
														bundle.putSerializable("msg", bizPushConcreteBean);
													}
													pushNotify(m.body.content, bundle);
												} else {
													Logger.w("位置类型推送");
												}
											} else {
												Logger.w("推送信息有误");
											}
										}
									}

									@Override
									public void fail(HaierRestClientException exception) {
										if (exception != null) {
											exception.printStackTrace();
										}
									}
								});
							}
						}));

					} catch (Exception e) {
						e.printStackTrace();
						Logger.e("push message parse error" + e.toString());
					}

					break;

				case 120:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleStatusChangeMsg(m.obj, DEV_TYPE_SUB);
							EventBus.getDefault().post(m.obj);
						}
					});

					break;
				case 122:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleAlarmMsg(m.obj, DEV_TYPE_SUB);
							Logger.d("设备子设备报警变化:" + m.obj);
						}
					});

					break;
				case 123:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleOnlineChangeMsg(m.obj, DEV_TYPE_SUB);
							EventBus.getDefault().post(m.obj);
						}
					});

					break;
				case 124:
					messageExecutorService.submit(new Runnable() {
						@Override
						public void run() {
							handleListChangeMsg(m.obj, DEV_TYPE_SUB);
						}
					});

					Logger.d("子设备列表变化:" + ((DeviceListMessage) m.obj).getMessageData());
					break;
				case 1989:
					uSDKComplexDevice device = (uSDKComplexDevice) m.obj;
					Toast.makeText(context.get(), "发现空调子机" + device.getSubDeviceNumber() + "，已添加至您的名下", Toast.LENGTH_SHORT).show();
					break;
				case 1990:
					Toast.makeText(context.get(), "设备已绑定，如想重新绑定，请先解绑。", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
			}

		}

		/**
		 * Acts only on values with at least three pieces, mac_online_onOff, where online and onOff
		 * are both "1" and the mac starts with Z1 or Z2. The per-mac config
		 * "x_start_end[_lastAlert]" gives an hour window and the last alert time, and a missing
		 * config splits to one piece and does nothing.
		 */
		private void doWarnContent(BizPushConcreteContent bean) {
			if (bean == null || bean.value.split("_").length < 3) {
				return;
			} else {
				String mac_id = getContentValue(bean, 0);
				String isOnline = getContentValue(bean, 1);
				String onOff = getContentValue(bean, 2);
				if (!"1".equals(isOnline) || !"1".equals(onOff)) {
					return;
				}
				boolean needSaveWarn = false;
				if (mac_id.startsWith("Z1") || mac_id.startsWith("Z2")) {
					if (warnPref == null || warnEditor == null) {
						Logger.e("warnPref已过期！！！");
						warnPref = context.get().getSharedPreferences("zigbee_warn_pref", Context.MODE_PRIVATE);
						warnEditor = warnPref.edit();
					}
					String warnConfig = warnPref.getString(mac_id, "");
					String[] warnConfigArray = warnConfig.split("_");
					if (warnConfigArray.length > 2) {
						try {
							int startHour = Integer.parseInt(warnConfigArray[1]);
							int endHour = Integer.parseInt(warnConfigArray[2]);
							Calendar c = Calendar.getInstance();
							int h = c.get(Calendar.HOUR_OF_DAY);
							long now = System.currentTimeMillis();
							// With start below end the window is start to end-1; otherwise it
							// wraps midnight, e.g. 22 and 6 cover hours 22-23 and 0-5, and equal
							// hours cover the whole day.
							if (((h >= startHour && h < endHour) || (startHour >= endHour && (h < endHour || h >= startHour)))) {
								if (warnConfigArray.length > 3) {
									try {
										// Alerts at most once a minute; an unparseable time counts
										// as expired, and a config without a time alerts and
										// records the first one.
										long lastUpdateTime = Long.parseLong(warnConfigArray[3]);
										if (now - lastUpdateTime > 60 * 1000) {//间隔1分钟
											needSaveWarn = true;
											String newWarnConfig = warnConfigArray[0] + "_" + warnConfigArray[1] + "_" + warnConfigArray[2] + "_" + now;
											warnEditor.putString(mac_id, newWarnConfig).apply();
										}
									} catch (Exception e) {
										Logger.e(e.toString());
										needSaveWarn = true;
										String newWarnConfig = warnConfigArray[0] + "_" + warnConfigArray[1] + "_" + warnConfigArray[2] + "_" + now;
										warnEditor.putString(mac_id, newWarnConfig).apply();
									}
								} else {
									String newWarnConfig = warnConfigArray[0] + "_" + warnConfigArray[1] + "_" + warnConfigArray[2] + "_" + now;
									warnEditor.putString(mac_id, newWarnConfig).apply();
									needSaveWarn = true;
								}
							}
							// Even inside the window, nothing is shown when the user has turned
							// message notifications off; the setting defaults to on.
							needSaveWarn = needSaveWarn && sdkPref.get().msgNotifyOn().getOr(true);
							Log.d("USDKService", "saveBeanList: warn!!!!:" + needSaveWarn + "," + bean.toString());
							if (needSaveWarn) {
								String tip;
								// Z1 sensors get one fixed tip and all other sensors get the
								// other, and the same text goes to the dialog and to the
								// notification.
								if (mac_id.startsWith("Z1")) {
									tip = "红外检测有人，请注意！";
								} else {
									tip = "门磁异常打开，请注意！";
								}
								showDialog(tip);
								pushNotify(tip, null);
							}

						} catch (Exception e) {
							Logger.d(e.toString());
						}
					}
				}
			}
		}

		/**
		 * A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity;
		 * SINGLE_TOP reuses an AlertActivity already on top instead of stacking another.
		 */
		private void showDialog(String content) {
			Intent intent = new Intent();
			intent.setClass(context.get(), AlertActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("content", content);
			context.get().startActivity(intent);
		}

		/**
		 * Builds an auto-cancelling notification with fixed icons and title; when a Bundle is
		 * given it is delivered on click, otherwise the notification has no click payload.
		 */
		private void pushNotify(String content, Bundle bundle) {
			Load load = PugNotification.with(context.get()).load().smallIcon(R.drawable.ic_stat_notify)
					.largeIcon(R.mipmap.ic_laucher)
					.title("星盒智能提醒").message(content)
					.autoCancel(true);
			if (bundle != null) {
				load.click(bundle).simple().build();
			} else {
				load.simple().build();
			}
		}

	}

}
