/*
 * Turns a device alarm notice into a list of AlarmInfo values and hands them to the
 * NotifyDispatcher singleton, which passes them on to its registered listeners. The single
 * instance comes from a holder class that is loaded on the first getInstance call. Each Alarm is
 * mapped through one shared static converter.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.base.notify.BaseNotifyHandler;
import com.galdarix.uhome.control.base.json.Alarm;
import com.galdarix.uhome.control.base.json.notify.DeviceAlarmNotify;
import com.galdarix.uhome.control.base.core.AlarmInfo;

import java.util.ArrayList;

public class AlarmNotifier extends BaseNotifyHandler {

    private AlarmNotifier() {
    }

    private static class InstanceHolder {
        public static AlarmNotifier INSTANCE = new AlarmNotifier();
    }

    public static AlarmNotifier getInstance() {
        return AlarmNotifier.InstanceHolder.INSTANCE;
    }

    /**
     * Only the name and value are carried over into AlarmInfo, and any other data on the Alarm is
     * dropped.
     */
    public static Converter<Alarm, AlarmInfo> alarmConverter = new Converter<Alarm, AlarmInfo>() {
        @Override
        public AlarmInfo convert(Alarm src) {
            return new AlarmInfo(src.getName(), src.getValue());
        }
    };

    @Override
    protected void handleNotify(BasicNotify notify) {
        // The cast assumes this handler is only given DeviceAlarmNotify objects; any other
        // BasicNotify subtype throws ClassCastException here.
        DeviceAlarmNotify alarmNotify = (DeviceAlarmNotify) notify;
        ArrayList<AlarmInfo> infos = ListUtil.map(alarmNotify.getAlarms(), alarmConverter);
        // The target (to) and device id are passed through unchanged alongside the converted list.
        NotifyDispatcher.getInstance().notifyAlarms(alarmNotify.getTo(), alarmNotify.getDevId(), infos);
        Logger.log("notify device %s alarm msg %s", alarmNotify.getDevId(), infos);
    }
}
