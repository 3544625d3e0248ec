package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import java.util.List;

/**
 * The grid of the devices that a sensor's linkage can switch: a check box per device, named by its
 * value; a tap checks or unchecks the device. Each linkage page gives its own list.
 */
abstract class ZigbeeDeviceGridAdapter extends BaseAdapter {

    private final Context context;

    ZigbeeDeviceGridAdapter(Context context) {
        this.context = context;
    }

    /** The page's list of devices (null until the page has made it). */
    abstract List<ZigbeeDevice> devices();

    @Override
    public int getCount() {
        return devices() == null ? 0 : devices().size();
    }

    @Override
    public Object getItem(int position) {
        return devices().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox box = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_zgb_linkage_device, parent, false));
        final ZigbeeDevice device = devices().get(position);
        box.setText(device.value);
        box.setChecked(device.checked);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device.checked = ((CheckBox) v).isChecked();
            }
        });
        return box;
    }
}
