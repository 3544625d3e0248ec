/*
 * Turns a raw pass-through push string into notifications and local state updates. handleMsg
 * parses the push, fetches the full messages from the server, and then handles each message by its
 * category: device messages have their status list walked, text messages become a notification,
 * and others are logged and skipped. A device status may update a device's room in the database
 * and reload the user device list, store a preference, feed the sensor alarm check in
 * doWarnContent, or raise a notification through pushNotify. The first context passed to handleMsg
 * is kept in mContext and used by every helper.
 */
package com.galdarix.starbox.lib.uhomelib.usdk.transparent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.starbox.lib.R;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMessageResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.notification.Load;
import com.galdarix.starbox.lib.uhomelib.notification.PugNotification;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.utils.AlertActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.Bean;

@EBean
public class ShortMsgProcessor extends StringMsgProcessor {

	@OrmLiteDao(helper = DatabaseHelper.class)
	RuntimeExceptionDao<Device,String> deviceDao;

	@Bean
	uPlusManager sdkManager;
	@Bean
	CommonRestClient commonRestClient;
	@org.androidannotations.annotations.sharedpreferences.Pref
	SDkPref_ sdkPref;
	@Bean
	UserDeviceManager userDeviceManager;

	/**
	 * Set only by the first handleMsg call; later calls keep that first context even when a
	 * different one is passed.
	 */
	Context mContext;


    @Override
    public void handleMsg(Context context,String origin_msg) {
		//保存context
		if(mContext == null){
			mContext = context;
		}
    	
		Gson gson = new Gson();
		// Only the msg field of the raw push is used, as the key that getMessages below fetches
		// the real message bodies with.
		final BizPushBean.PushBeanOriginal pushBeanOriginal = gson.fromJson(origin_msg, BizPushBean.PushBeanOriginal.class);
		//请求消息内容
		commonRestClient.getMessages(1, 0, pushBeanOriginal.msg, new RestClientCallback() {
			@Override
			public void success(HaierBaseResultBean resultBean) {
				// The cast assumes getMessages answers with a GetMessageResultBean; each message
				// is handled on its own, so a malformed one does not stop the rest.
				GetMessageResultBean msgResultBean = (GetMessageResultBean) resultBean;
				for (BizPushBean.Message message : msgResultBean.messages) {
					// A message that lacks a body, a category or content is logged and skipped.
					if(message == null || message.body == null || message.body.category == null || message.body.content == null){
						Logger.w("推送信息有误");
						continue;
					}
					// The category prefix picks the handling: 000200000 carries JSON device
					// statuses, 000100000 carries plain text for a notification, and anything else
					// is only logged.
					if(message.body.category.startsWith("000200000")){
						//拿到后发送到页面
						String contentMsg = message.body.content.replace("\\", "");
						// contentMsg has had every backslash removed, so escaped JSON such as
						// {\"deviceId\":1} parses as {"deviceId":1}.
						BizPushConcreteBean bean = null;
						try {
							bean = gson.fromJson(contentMsg,BizPushConcreteBean.class);
						} catch (JsonSyntaxException e) {
							Logger.e("推送信息有误" + contentMsg, new Object[0]);
							e.printStackTrace();
							// Only this message is skipped; the remaining messages in this
							// response are still handled.
							continue;
						}
						// The parsed bean goes to EventBus before any status is examined, so
						// subscribers receive every well-formed device message whether or not it
						// leads to a notification.
						EventBus.getDefault().post(bean.clone());
						List<BizPushConcreteBean.BizPushConcreteContent> statuses = bean.statuses;
						String deviceId = bean.deviceId;

						// Each status is handled on its own; a continue skips only the
						// notification step for that status.
						for(BizPushConcreteBean.BizPushConcreteContent content : statuses) {

							Logger.i("透传消息内容: " + content.toString(), new Object[0]);

							//判断是否是zigbee设备，如果是则保存到本地 用于发送通知
							if (isZigBeeDevice(content.name)) {
								// The raw value is stored under deviceId_firstSegment. For
								// example, device D1 with value Z1hall_1_1 gives the key
								// D1_Z1hall; doWarnContent then decides whether to alarm.
								String name = getContentValue(content, 0);
								String value = content.value;
								mContext.getSharedPreferences(PREF_ZIGBEE_WARN, Context.MODE_PRIVATE).edit()
										.putString(deviceId + "_" + name, value).apply();
								doWarnContent(content);
							}

							String notifyMsg = null;
							// The room is looked up for every status and is the first format
							// argument of the room-based notification texts below.
							String roomId = sdkManager.getRoomIdByDeviceId(deviceId);

							// 00000007 reassigns a room. Value A_B updates the Device whose mac is
							// deviceId_A for the current user, stores the whole value A_B as
							// roomId, clears isRoomNeedSync, then hands the reloaded list to
							// userDeviceManager. A value without an underscore is ignored, and no
							// notification follows either way.
							if ("00000007".equals(content.name)) {
								String[] values = content.value.split("_");
								if (values.length > 1) {
									deviceDao.updateRaw("UPDATE Device SET roomId = ? , isRoomNeedSync = 0 WHERE mac = ? AND username = ? ",
											content.value, bean.deviceId + "_" + values[0],sdkPref.userId().get());
									List<Device> devices = deviceDao.queryForEq("username", sdkPref.userId().get());
									userDeviceManager.setDeviceList(devices);
								}
								continue;
							} else if ("00000001".equals(content.name)) {
								// The value is stored as-is in preferences, with no notification.
								sdkPref.lastBabyBirthdayData().put(content.value);
								continue;
							} else if ("00000065".equals(content.name)) {
								notifyMsg = String.format(mContext.getResources().getString(R.string.notify_smart_power_off), roomId);
							} else if ("0000009C".equals(content.name)) {
								// The second underscore segment fills the text: value 1_60 gives
								// 60 as the second format argument after the room.
								notifyMsg = String.format(mContext.getResources().getString(R.string.notify_auto_humi), roomId, content.value.split("_")[1]);
							} else if ("0000009B".equals(content.name)) {
								notifyMsg = String.format(mContext.getResources().getString(R.string.notify_auto_dehumi), roomId, content.value.split("_")[1]);
							} else if ("0000009A".equals(content.name)) {
								// The hour of day at receipt, 0 to 23, goes into the text.
								int i = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
								notifyMsg = String.format(mContext.getResources().getString(R.string.notify_good_sleep_open), "" + i);
							} else if ("0000009E".equals(content.name)) {
								notifyMsg = mContext.getString(R.string.string_dehumi_finish);
							}

							// Only these five codes notify; any other code that reaches this point
							// ends without a notification.
							if("00000065".equals(content.name)
									|| "0000009C".equals(content.name)
									|| "0000009B".equals(content.name)
									|| "0000009A".equals(content.name)
									|| "0000009E".equals(content.name)){

								Bundle bundle = new Bundle();
								// msgType is set before serializing, so the click bundle marks the
								// bean as a device-status message.
								bean.msgType = "000200000";
								bundle.putSerializable("msg",bean);
								//发送通知
								pushNotify(notifyMsg, bundle);
							}
						}
					}else if(message.body.category.startsWith("000100000")){
						Bundle bundle = null;
						String value = message.body.content;
						// Only text that contains the air purifier string resource gets a click
						// bundle, which wraps the text in a synthetic bean with one status named
						// 000100000; other text is shown with no click data.
						if(value.contains(mContext.getString(R.string.string_op_open_air_purifier))){
							//点击通知时携带消息
							bundle = new Bundle();
							BizPushConcreteBean bizPushConcreteBean = new BizPushConcreteBean();
							bizPushConcreteBean.msgType = "000100000";
							ArrayList<BizPushConcreteBean.BizPushConcreteContent> statuses = new ArrayList<BizPushConcreteBean.BizPushConcreteContent>();
							BizPushConcreteBean.BizPushConcreteContent bizPushConcreteContent = new BizPushConcreteBean.BizPushConcreteContent();
							bizPushConcreteContent.name = "000100000";
							bizPushConcreteContent.value = message.body.content;
							statuses.add(bizPushConcreteContent);
							bizPushConcreteBean.statuses = statuses;
							bundle.putSerializable("msg",bizPushConcreteBean);
						}
						pushNotify(message.body.content,bundle);
					}else{
						Logger.w("位置类型推送");
					}
				}
			}
			
			@Override
			public void fail(HaierRestClientException e) {
			
			}
		});

    }

	/**
	 * A private preference file shared by handleMsg, which writes deviceId_name keys, and
	 * doWarnContent, which reads and rewrites bare sensor-name keys.
	 */
	private static final String PREF_ZIGBEE_WARN = "zigbee_warn_pref";

	/**
	 * True only for the eight codes 00000011 to 00000018; null gives false.
	 */
	final boolean isZigBeeDevice(String name){
		return ("00000011".equals(name)
				|| "00000012".equals(name)
				|| "00000013".equals(name)
				|| "00000014".equals(name)
				|| "00000015".equals(name)
				|| "00000016".equals(name)
				|| "00000017".equals(name)
				|| "00000018".equals(name))
				;
	}

	/**
	 * Returns the underscore-separated segment at index, or an empty string when content or its
	 * value is null or the index is out of range; for example, Z1a_1_0 with index 2 gives 0, and
	 * with index 3 gives an empty string.
	 */
	final String getContentValue(BizPushConcreteBean.BizPushConcreteContent content, int index) {
		String result = "";
		if (content != null && content.value != null) {
			String[] values = content.value.split("_");

			if (index >= 0 && index < values.length) {
				result = values[index];
			}
		}

		return result;
	}

	final void pushNotify(String msg,Bundle bundle){

		// Fixed title and small icon; autoCancel removes the notification on tap. With a bundle,
		// the bundle is attached as click data; otherwise a plain notification is built.
		Load load = PugNotification.with(mContext)
				.load()
				.smallIcon(R.drawable.ic_stat_notify)
				.title("星盒智能提醒")
				.message(msg)
				.autoCancel(true);
		if(bundle != null){
			load.click(bundle).simple().build();
		}else{
			load.simple().build();
		}
	}

	/**
	 * 处理红外检测 告警
	 */
	final void doWarnContent(BizPushConcreteBean.BizPushConcreteContent content){
		//设备名称_开关_状态
		//红外检测设备内容 内容不满足要求 不报 不满足3个 不报 不满足开关打开的状态 不报
		if (content == null) {
			return;
		}

		// The value format is name_enable_status. Fewer than three segments, an enable or status
		// other than 1, or a name that starts with neither Z1 nor Z2 ends without an alarm;
		// Z1hall_1_1 passes.
		final  String[] values = content.value.split("_");
		if (values.length < 3) {
			return;
		}
		String name = getContentValue(content, 0);
		String enable = getContentValue(content, 1);
		String status = getContentValue(content, 2);

		if (!"1".equals(enable)) {
			return;
		}
		if (!"1".equals(status)) {
			return;
		}
		if ( !(name.startsWith("Z1") || name.startsWith("Z2")) ) {
			return;
		}
		final SharedPreferences pref = mContext.getSharedPreferences(PREF_ZIGBEE_WARN, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		// Reads the entry name_startHour_endHour_lastAlarmMillis stored under the bare sensor
		// name. With no entry, the empty string splits into one segment and nothing happens.
		String last = pref.getString(name, "");
		//名称_开始小时_结束小时_上次告警时间戳

		boolean time = false;
		final String[] warns = last.split("_");
		if (warns.length > 2) {
			try {
				int start = Integer.parseInt(warns[1]);
				int end = Integer.parseInt(warns[2]);
				int current = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				long millis = System.currentTimeMillis();
				// The window covers hours from start up to but not including end. When start >=
				// end it wraps midnight: start 22 and end 6 alarm at 23 or 3 but not at 12. Start
				// equal to end matches every hour.
				if ((current>=start && current<end) //正常警告时间
						|| (start>=end && (current<end || current>=start)) //跨0点警告时间
						) {
					time = true;
					if (warns.length > 3) {
						try {
							long time_nearby = Long.parseLong(warns[3]);
							// A sensor alarms at most once per 60000 ms. An earlier alarm within
							// the last minute cancels this one; otherwise the stored timestamp is
							// rewritten. A missing or unparsable timestamp counts as no earlier
							// alarm.
							if (millis - time_nearby > 1000 * 60) { //最近警告在1分钟以前 报警
								editor.putString(name, warns[0] + "_" + warns[1] + "_" + warns[2] + "_" + millis).apply();
							} else {
								time = false;
							}
						} catch (Exception e) {
							Logger.e(e.toString(), new Object[0]);
							editor.putString(name, warns[0] + "_" + warns[1] + "_" + warns[2] + "_" + millis).apply();
						}
					} else {
						editor.putString(name, warns[0] + "_" + warns[1] + "_" + warns[2] + "_" + millis).apply();
					}

				}

				// 成功上一个过程 判断全局配置 推送提醒开启
				boolean ret = time && sdkPref.msgNotifyOn().getOr(true);
				Log.d("USDKService", "saveBeanList: warn!!!!:" + ret + "," + content);
				if ((ret)) {
					String msg = "门磁异常打开，请注意！";
					// Z1 sensors get one text; Z2 sensors keep the default text.
					if (name.startsWith("Z1")) {
						msg = "红外检测有人，请注意！";
					}
					// Both a dialog and a plain notification are raised for the same alarm.
					showDialog(msg);
					pushNotify(msg,null);
				}
			} catch (Exception e) {
				// An unparsable start or end hour lands here, so no alarm is raised.
				Logger.d(e.toString(), new Object[0]);
			}
		}
	}


	/**
	 * Starts AlertActivity with the text as the content extra. FLAG_ACTIVITY_NEW_TASK is required
	 * because mContext need not be an Activity, and SINGLE_TOP reuses an AlertActivity already on
	 * top instead of stacking another.
	 */
	private void showDialog(String content){
		final  Intent intent = new Intent();
		intent.setClass(mContext, AlertActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("content",content);
		mContext.startActivity(intent);
	}
}
