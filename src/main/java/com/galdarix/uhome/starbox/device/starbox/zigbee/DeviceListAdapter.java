/*
 * Builds each row of the sub-device list from the activity's contents list, which is read live
 * each time so the adapter keeps no copy. BaseZigbeeFactory parses each state. The name comes from
 * zigbeePrefs, keyed by device id and ZigBee id, with the sub-device's default name as the
 * fallback. Ids starting Z3, Z4 or Z5 get a switch, and its taps go to the ViewClickListener,
 * which finds the row from the button's position tag.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbeeFactory;

/**
 * The rows of the sub-device list: one per state in the list's contents (row ids are positions),
 * with the sub-device's name and state; lamps, LED lamps and sockets get a switch whose taps go to
 * the listener.
 */
public class DeviceListAdapter extends BaseAdapter {

    private final WulianListActivity activity;
    private final ViewClickListener listener;

    public DeviceListAdapter(WulianListActivity activity, ViewClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count follows activity.contents, so the activity must call notifyDataSetChanged
        // after changing that list.
        return activity.contents.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_zgb_device_list, parent, false);
        BizPushConcreteContent content = activity.contents.get(position);
        String zigbeeId = ZigbeeUtils.getContentValue(content, 0);
        BaseZigbee zigbee = BaseZigbeeFactory.getInstance(activity, content.name, content.value);
        // A name stored under deviceId_zigbeeId takes priority; otherwise a state that cannot be
        // parsed shows the unknown-device string.
        String name = activity.zigbeePrefs.getString(activity.deviceId + "_" + zigbeeId,
                zigbee != null ? zigbee.getDefaultName() : activity.getString(R.string.zgb_unknown_device));
        ((TextView) row.findViewById(R.id.txt_zgb_device_name)).setText(name);

        boolean online = zigbee != null && zigbee.isOnline();
        ((TextView) row.findViewById(R.id.txt_zgb_device_state)).setText(online ? "在线" : "离线");

        Button switchButton = (Button) row.findViewById(R.id.btn_zgb_device_switch);
        // An id shorter than two characters gives an empty model, so no switch is shown.
        String model = zigbeeId.length() >= 2 ? zigbeeId.substring(0, 2) : "";
        boolean switchable = "Z3".equals(model) || "Z4".equals(model) || "Z5".equals(model);
        switchButton.setVisibility(switchable ? View.VISIBLE : View.GONE);
        // as the list's click reads them: a lamp or socket is on at "1", an LED lamp is off at "000"
        String state = ZigbeeUtils.getContentValue(content, 2);
        boolean on = "Z4".equals(model) ? !"000".equals(state) : "1".equals(state);
        switchButton.setText(on ? "开" : "关");
        // The tag and listener are set on every bind because recycled rows reuse the button, so
        // the tag always gives the current position.
        switchButton.setTag(R.id.id_zgb_list_pos, position);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(v);
            }
        });
        return row;
    }
}
