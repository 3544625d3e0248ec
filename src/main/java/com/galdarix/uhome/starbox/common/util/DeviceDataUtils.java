package com.galdarix.uhome.starbox.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import java.util.List;

/**
 * ZigBee status helpers of the V2 device screens that ZigbeeUtils has no twin for.
 */
public class DeviceDataUtils {

    private DeviceDataUtils() {
    }

    /**
     * A copy of the status whose "_"-separated field index is replaced by value; the status itself
     * stays as it was (the screens keep it until the device confirms the change).
     */
    public static BizPushConcreteContent copyWithAttrValue(BizPushConcreteContent content, int index, String value) {
        BizPushConcreteContent copy = new BizPushConcreteContent();
        if (content != null) {
            copy.name = content.name;
            copy.value = content.value;
        }
        return ZigbeeUtils.setContentValue(copy, index, value);
    }

    /**
     * The answer to a sub-device's command that asked for the status requested (a copy made by
     * copyWithAttrValue): once the cloud took it, its value becomes content's and shown runs; a
     * refused one is told, and with showRefused shown runs then too (the page goes back to the
     * status it has).
     */
    public static RestClientCallback commandCallback(final Activity activity, final BizPushConcreteContent content,
            final BizPushConcreteContent requested, final Runnable shown, final boolean showRefused) {
        return new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (requested != null && content != null) {
                            content.value = requested.value;
                        }
                        shown.run();
                    }
                });
            }

            @Override
            public void fail(HaierRestClientException exception) {
                toldFailed(activity, showRefused ? shown : null);
            }
        };
    }

    /**
     * The rename dialog of a sub-device's page (ZigbeeUtils.createDialog): confirm keeps the typed
     * name for the sub-device of the box deviceId and shows it as the page's title; an empty name is
     * refused; cancel closes the dialog.
     */
    public static Dialog createRenameDialog(final Activity activity, final BizPushConcreteContent content,
            final String deviceId, final TextView title) {
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = ZigbeeUtils.createDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = (EditText) dialog[0].findViewById(R.id.id_input_room_name);
                String name = input == null ? "" : input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(activity, R.string.zgb_name_empty);
                    return;
                }
                ZigbeeUtils.rename(activity, content, name, deviceId);
                title.setText(name);
                dialog[0].dismiss();
            }
        });
        return dialog[0];
    }

    /** The PM2.5 grade of a reading, as ZigbeeUtils grades it. */
    public static String getPm25Rank(Context context, int pm25) {
        return ZigbeeUtils.getDustStatusString(context, pm25);
    }

    /**
     * Adds the air conditioners behind the box (its sub-devices in the user's device list) to the
     * devices a sensor can link; their id is "1-" and the sub number, as scene commands name them.
     */
    public static void mergeUserDevices(String hostId, UserDeviceManager manager, List<ZigbeeDevice> devices) {
        addHostUnits(hostId, manager, devices, false);
    }

    /** As mergeUserDevices, for the units that are online only. */
    public static void updateOnlineStatus(String hostId, UserDeviceManager manager, List<ZigbeeDevice> devices) {
        addHostUnits(hostId, manager, devices, true);
    }

    /** As mergeUserDevices; with onlineOnly the units that are offline are left out. */
    public static void loadDeviceItems(String hostId, UserDeviceManager manager, List<ZigbeeDevice> devices,
            boolean onlineOnly) {
        addHostUnits(hostId, manager, devices, onlineOnly);
    }

    private static void addHostUnits(String hostId, UserDeviceManager manager, List<ZigbeeDevice> devices,
            boolean onlineOnly) {
        if (TextUtils.isEmpty(hostId) || manager == null || devices == null) {
            return;
        }
        for (Device unit : manager.getHostDevChildren(hostId)) {
            if (unit.type == null || unit.getRealType() != Device.BIG_TYPE_AC) {
                continue;
            }
            if (onlineOnly && (unit.status == null || !unit.status.online)) {
                continue;
            }
            String id = "1-" + unit.getSubNo();
            boolean listed = false;
            for (ZigbeeDevice d : devices) {
                listed |= id.equals(d.id);
            }
            if (!listed) {
                ZigbeeDevice d = new ZigbeeDevice();
                d.id = id;
                d.value = TextUtils.isEmpty(unit.name) ? "空调" + unit.getSubNo() : unit.name;
                devices.add(d);
            }
        }
    }

    /**
     * The attribute name of the sub-device zigbeeId (status "box_zigbeeId") in an attrs answer, or
     * null.
     */
    public static AttrBean subDeviceAttr(HaierBaseResultBean result, String zigbeeId, String name) {
        if (!(result instanceof PostAttrsResultBean) || ((PostAttrsResultBean) result).list == null) {
            return null;
        }
        for (PostAttrsResultBean.StatusBean status : ((PostAttrsResultBean) result).list) {
            if (status == null || status.name == null || status.stutus == null
                    || !status.name.endsWith("_" + zigbeeId)) {
                continue;
            }
            for (AttrBean bean : status.stutus) {
                if (bean != null && name.equals(bean.name)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * The linkage that the box keeps for the sensor zigbeeId: its setSceneMode attribute, unless a
     * delSceneMode of the same or a later time took it back; null when there is none.
     */
    public static AttrBean sceneOf(HaierBaseResultBean result, String zigbeeId) {
        AttrBean set = subDeviceAttr(result, zigbeeId, "setSceneMode");
        AttrBean del = subDeviceAttr(result, zigbeeId, "delSceneMode");
        if (set == null || TextUtils.isEmpty(set.value)) {
            return null;
        }
        if (del != null && del.lastupdate != null && set.lastupdate != null
                && del.lastupdate.compareTo(set.lastupdate) >= 0 && set.value.equals(del.value)) {
            return null;
        }
        return set;
    }

    /**
     * A failed request, told on the activity's UI thread: the loading dialog closes, the user is told,
     * then (when not null) the page's own step runs.
     */
    public static void toldFailed(final Activity activity, final Runnable then) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
                ToastUtil.show(activity, R.string.string_op_error);
                if (then != null) {
                    then.run();
                }
            }
        });
    }

    /**
     * The attrs answer of a sensor's page: its reading (the attribute name of the sub-device
     * zigbeeId, or null) and whether it has a linkage go to shown on the UI thread; a failure is told.
     */
    public abstract static class SensorAttrsCallback implements RestClientCallback {

        private final Activity activity;
        private final String zigbeeId;
        private final String name;

        protected SensorAttrsCallback(Activity activity, String zigbeeId, String name) {
            this.activity = activity;
            this.zigbeeId = zigbeeId;
            this.name = name;
        }

        protected abstract void shown(AttrBean reading, boolean linked);

        @Override
        public void success(HaierBaseResultBean resultBean) {
            final AttrBean reading = subDeviceAttr(resultBean, zigbeeId, name);
            final boolean linked = sceneOf(resultBean, zigbeeId) != null;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    shown(reading, linked);
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            toldFailed(activity, null);
        }
    }
}
