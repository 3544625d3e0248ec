/*
 * Listens for alarm lists from sub-devices through USDKDeviceManager and turns each alarm into an
 * "ALARM_ACTION" broadcast to AlarmMessageReceiver, carrying the raw alarm code and the text
 * looked up for it in AlarmDao. The listener is registered in both onCreate and onBind, removed in
 * onDestroy, and removed in onUnbind only if onStartCommand never ran. A code-to-text table is
 * seeded into AlarmDao on a background thread at create or bind time, and the same check runs
 * again before every lookup. initDatabase is synchronized on the service, so the background thread
 * and the listener cannot both seed the table.
 */
package com.galdarix.uhome.starbox.module.device.service.messagepush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceReceiveAlarmListener;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessagePushService extends Service {
    /**
     * One shared DAO instance serves both the seeding in initDatabase and the lookups in the
     * listener.
     */
    final AlarmDao alarmDao = AlarmDao.getInstance();

    /**
     * Extra key for the raw alarm code; ALARM_MSG_TAG holds the text looked up for that code.
     */
    public static final String ALARM_ID_TAG = "ID_TAG";
    public static final String ALARM_MSG_TAG = "MSG_TAG";

    /**
     * Set in onStartCommand and never cleared; onUnbind reads it to decide whether to drop the
     * listener.
     */
    private boolean mStarted;

    private OnSubDeviceReceiveAlarmListener mSubDeviceReceiveAlarmListener = new OnSubDeviceReceiveAlarmListener() {
        @Override
        public void onSubDeviceReceiveAlarm(String mac, ArrayList<uSDKDeviceAlarm> alarm) {
            // A null list sends nothing, and an empty list also sends nothing because the loop
            // body never runs.
            if (alarm != null) {
                for (uSDKDeviceAlarm uSDKDeviceAlarm : alarm) {
                    // "50d000" is the alarm-cleared code; it is not broadcast
                    if (!uSDKDeviceAlarm.getAlarmMessage().equals("50d000")) {
                        Intent intent = new Intent(MessagePushService.this, AlarmMessageReceiver.class);
                        // The alarm's getAlarmMessage value is the code itself; it is sent as the
                        // ID and also used as the lookup key two lines below.
                        intent.putExtra(ALARM_ID_TAG, uSDKDeviceAlarm.getAlarmMessage());
                        // The text is looked up when the alarm arrives, once the table has been
                        // seeded.
                        initDatabase();
                        intent.putExtra(ALARM_MSG_TAG, alarmDao.getAlarmMessage(uSDKDeviceAlarm.getAlarmMessage()));
                        intent.setAction("ALARM_ACTION");
                        // One broadcast per alarm, so a list of three alarms with one "50d000"
                        // among them yields two intents.
                        sendBroadcast(intent);
                    }
                }
            }


        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before seeding starts, so an alarm that arrives before the background thread
        // finishes seeds the table itself through initDatabase in the listener.
        USDKDeviceManager.getInstance().registerSubDeviceReceiveAlarmListener(mSubDeviceReceiveAlarmListener);

        this.initDbIfNessacery();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Marks the service as started so that a later unbind leaves the listener in place.
        mStarted = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The same listener object is registered here as in onCreate, so clients that only bind
        // also get alarm broadcasts.
        USDKDeviceManager.getInstance().registerSubDeviceReceiveAlarmListener(mSubDeviceReceiveAlarmListener);

        this.initDbIfNessacery();

        // Returning null offers no binding interface; binding serves only to run onCreate and this
        // registration.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Takes no listener argument, so it is only removed here when the service was not
        // started; a started service keeps delivering until onDestroy.
        if (!mStarted) {
            USDKDeviceManager.getInstance().removeSubDeviceReceiveAlarmListener();
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Removed whether or not the service was started, ending all alarm delivery.
        USDKDeviceManager.getInstance().removeSubDeviceReceiveAlarmListener();
        super.onDestroy();
    }

    private void initDbIfNessacery() {
        // Seeding runs on a new thread so that onCreate and onBind, which Android calls on the
        // main thread, do not wait for the table insert.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDatabase();
            }
        }).start();
    }

    /**
     * Called from the seeding thread and from the listener; the lock makes the emptiness check and
     * the insert one step, so the table is not inserted twice.
     */
    private synchronized void initDatabase() {
        Log.i("db", "initDbIfNessacery " + Thread.currentThread().getId());
        // Any existing content skips seeding entirely, so a table that already holds some rows is
        // left as it is.
        if (!alarmDao.isEmpty()) {
            Log.i("db", "initDbIfNessacery no need");
        } else {
            Log.i("db", "initDbIfNessacery need");
            // Keys are "50d0" plus two characters drawn from digits, lowercase and uppercase
            // letters; HashMap keys are case-sensitive, so "50d00a" and "50d00A" are separate
            // entries.
            Map<String, String> map = new HashMap<String, String>();
            // The cleared code is stored even though the listener never broadcasts it.
            map.put("50d000", "报警解除");
            map.put("50d001", "环温传感器Tai故障");
            map.put("50d002", "盘管传感器TC1故障");
            map.put("50d003", "盘管传感器TC2故障");
            map.put("50d004", "双热源传感器Tw故障");
            map.put("50d005", "EEPROM数据错误");
            map.put("50d006", "室内/外通信故障");
            map.put("50d007", "与线控器通信故障");
            map.put("50d008", "室内浮子开关故障");
            map.put("50d009", "室内机地址重复故障");
            map.put("50d00a", "50Hz过零故障");
            map.put("50d00b", "直流风机故障");
            map.put("50d00c", "出风温度Tas故障");
            map.put("50d00d", "盘管Tc12传感器故障");
            map.put("50d00e", "盘管Tc22传感器故障");
            map.put("50d00f", "室外机故障");
            map.put("50d00g", "除霜温度传感器Te电路");
            map.put("50d00h", "环温温度传感器Ta电路");
            map.put("50d00i", "吸气温度传感器Ts电路");
            map.put("50d00j", "排气温度传感器Td电路");
            map.put("50d00k", "盘管温度传感器电路Tc");
            map.put("50d00l", "机型与协议匹配错误");
            map.put("50d00m", "直流风机故障");
            map.put("50d00n", "内机数量与锁定数量不一致");
            map.put("50d00o", "基板电路EEPROM错误");
            map.put("50d00p", "排气温度保护动作（Td）");
            map.put("50d00q", "模块温度保护停机");
            map.put("50d00r", "高压压力开关电路");
            map.put("50d00s", "低压压力开关电路");
            map.put("50d00t", "排气过低保护");
            map.put("50d00u", "吸气温度保护动作（Ts）");
            map.put("50d00v", "开机内机超配");
            map.put("50d00w", "整机过电流停机保护");
            map.put("50d00x", "与功率模块通讯故障\\模块匹配错误");
            map.put("50d00y", "压机电流保护");
            map.put("50d00z", "与内机通讯故障");
            map.put("50d00A", "IPM故障(IPM的FO信号由高变低)");
            map.put("50d00B", "IPM温度过高");
            map.put("50d00C", "加速过电流（硬件）");
            map.put("50d00D", "稳态过电流（硬件）");
            map.put("50d00E", "减速过电流（硬件）");
            map.put("50d00F", "直流电压过低");
            map.put("50d00G", "直流电压过高");
            map.put("50d00H", "加速过电流（软件）");
            map.put("50d00I", "过载保护");
            map.put("50d00J", "稳态过电流（软件）");
            map.put("50d00K", "减速过电流（软件）");
            map.put("50d00L", "压机未连接");
            map.put("50d00M", "模块通讯故障");
            map.put("50d00N", "启动失败");
            map.put("50d00O", "失步");
            map.put("50d00P", "控制板电源异常");
            map.put("50d00Q", "温度传感器异常");
            map.put("50d00R", "电流检测回路故障");
            map.put("50d00S", "电源瞬间掉电");
            map.put("50d00T", "缺相故障");
            map.put("50d00U", "IPM温度保护");
            map.put("50d00V", "除霜温度传感器（Te1）故障");
            map.put("50d00W", "除霜温度传感器（Te2）故障");
            map.put("50d00X", "环温温度传感器（Ta）故障");
            map.put("50d00Y", "吸气温度传感器（Ts）故障");
            map.put("50d00Z", "排气温度传感器（Td）故障");
            map.put("50d010", "油温温度传感器（Toil）故障");
            map.put("50d011", "与内机通讯故障");
            map.put("50d012", "室内机台数减少故障");
            map.put("50d013", "室内机台数增加故障");
            map.put("50d014", "油温（Toil）过高保护");
            map.put("50d015", "高压压力传感器（Pd）故障");
            map.put("50d016", "低压压力传感器（Ps）故障");
            map.put("50d017", "高压压力开关电路（HPS）故障");
            map.put("50d018", "室外机EEPROM故障");
            map.put("50d019", "排气温度（Td）过高保护");
            map.put("50d01a", "四通阀切换故障");
            map.put("50d01b", "油温（Toil）过低保护");
            map.put("50d01c", "低压压力(Ps)过低保护");
            map.put("50d01d", "压缩比ε过高保护");
            map.put("50d01e", "压缩比ε过低保护");
            map.put("50d01f", "高压压力(Pd)过高保护");
            map.put("50d01g", "排气温度（Td）过低保护");
            map.put("50d01h", "与功率模块通讯故障");
            map.put("50d01i", "与蓄热模块通信故障");
            map.put("50d01j", "蓄热模块LEV故障");
            map.put("50d01k", "蓄热模块过热故障");
            map.put("50d01l", "蓄热模块与上位机通信故障(蓄热模块发送)");
            map.put("50d01m", "蓄热模块Tc1温度传感器故障(蓄热模块发送)");
            map.put("50d01n", "蓄热模块Tc2温度传感器故障(蓄热模块发送)");
            map.put("50d01o", "蓄热模块故障(蓄热模块发送)");
            map.put("50d01p", "蓄热模块故障(蓄热模块发送)");
            map.put("50d01q", "蓄热模块故障(蓄热模块发送)");
            map.put("50d01r", "蓄热模块拨码设置错误");
            map.put("50d01s", "直流风机故障");
            map.put("50d01t", "高低压无压差");
            map.put("50d01u", "高低压压差过小");
            map.put("50d01v", "缺气保护");
            map.put("50d01w", "模块温度过高保护");
            map.put("50d01x", "压机电流保护");
            map.put("50d01y", "室外机机型拨码设置错误");
            map.put("50d01z", "模块硬件过电流");
            map.put("50d01A", "压缩机失步");
            map.put("50d01B", "模块散热片的温度过高");
            map.put("50d01C", "模块过负荷");
            map.put("50d01D", "模块直流母线DC欠电压");
            map.put("50d01E", "模块直流母线DC过电压");
            map.put("50d01F", "模块与上位机通讯异常");
            map.put("50d01G", "模块软件过电流");
            map.put("50d01H", "模块启动失败");
            map.put("50d01I", "模块电流检测电路异常");
            map.put("50d01J", "模块电源供电异常");
            map.put("50d01K", "模块控制板电源供电异常");
            map.put("50d01L", "模块散热片温度传感器异常");
            map.put("50d01M", "室内制热过载保护");
            map.put("50d01N", "室内制冷结冰保护");
            map.put("50d01O", "模块故障");
            map.put("50d01P", "无负载");
            map.put("50d01Q", "压机过热");
            map.put("50d01R", "CT电流异常");
            map.put("50d01S", "电源超、欠压保护");
            map.put("50d01T", "外蒸发传感器故障");
            map.put("50d01U", "制冷过载");
            map.put("50d01V", "压机传感器故障");
            map.put("50d01W", "单片机坏");
            map.put("50d01X", "缺相及相序错误");
            map.put("50d01Y", "湿度传感器故障");
            map.put("50d01Z", "外盘管温度过高");
            map.put("50d020", "内盘管温度过高");

            // The full map is built first and handed over in one call, so under the lock the table
            // goes from empty to fully seeded.
            alarmDao.insert(null, map);
        }

    }
}
