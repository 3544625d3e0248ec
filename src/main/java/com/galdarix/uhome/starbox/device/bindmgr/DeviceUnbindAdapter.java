/*
 * Feeds a list of main devices that the user can unbind. The rows come from
 * UserDeviceManager_.getAllMainDevice(), which is read in the constructor and read again on every
 * notifyDataSetChanged(). Callers therefore refresh the list by calling that method after the
 * manager's data changes. Each row shows the device's type name, MAC, rooms and an icon chosen by
 * type id. Its unbind button passes the device MAC to the registered OnBindOpClickListener.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;

public class DeviceUnbindAdapter extends BaseAdapter {

    private Context                mContext;
    private UserDeviceManager_     userDeviceManager;
    private ArrayList<Device>      mDeviceList;
    /**
     * This listener is optional, and taps on an unbind button are ignored while it is null.
     */
    OnBindOpClickListener          onBindOpClickListener;

    static class ViewHolder {

        TextView  deviceNameTextView;
        TextView  deviceMacTextView;
        TextView  deviceRoomTextView;
        TextView  unbindOpTextView;
        ImageView deviceIconImageView;
        String    macFormat;
        String    roomFormat;
    }

    public DeviceUnbindAdapter(Context context) {
        mContext = context;
        userDeviceManager = UserDeviceManager_.getInstance_(mContext);
        mDeviceList = userDeviceManager.getAllMainDevice();
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reading from the manager here is what makes outside changes, such as an unbind,
        // appear; calling only super would redraw the old list.
        mDeviceList = userDeviceManager.getAllMainDevice();
        super.notifyDataSetChanged();
    }

    public void setOnBindOpClickListener(OnBindOpClickListener onBindOpClickListener) {
        this.onBindOpClickListener = onBindOpClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unbind_device,
                    null);
            vh.deviceNameTextView = (TextView) convertView.findViewById(R.id.id_tv_device_nick_name);
            vh.deviceMacTextView = (TextView) convertView.findViewById(R.id.id_tv_device_mac);
            vh.deviceRoomTextView = (TextView) convertView.findViewById(R.id.id_tv_device_room);
            vh.unbindOpTextView = (TextView) convertView.findViewById(R.id.id_tv_unbind_op);
            vh.deviceIconImageView = (ImageView) convertView.findViewById(R.id.id_iv_device);
            // The layout's initial texts serve as format templates. They are captured once at
            // inflation, before setText overwrites them, so recycled views reuse the stored
            // templates instead of reading text that is already formatted.
            vh.macFormat = vh.deviceMacTextView.getText().toString();
            vh.roomFormat = vh.deviceRoomTextView.getText().toString();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final Device uDevice = mDeviceList.get(position);
        vh.deviceNameTextView.setText(uDevice.getTypeName());
        vh.deviceMacTextView.setText(String.format(vh.macFormat,
                uDevice.getMac()));

        // a host lists the rooms of all its child devices
        ArrayList<Device> devices = userDeviceManager.getHostDevChildren(uDevice.getMac());
        String roomString = "";
        if (!devices.isEmpty()) {
            for (Device device : devices) {
                roomString = roomString.concat(device.getRoomId()).concat("、");
            }
            // Drops the trailing one-character separator; for example, rooms "A" and "B" build
            // "A、B、" and become "A、B".
            roomString = roomString.substring(0, roomString.length() - 1);
        } else {
            // A device without children shows its own room.
            roomString = uDevice.getRoomId();
        }
        vh.deviceRoomTextView.setText(String.format(vh.roomFormat,
                roomString));

        int iconResourceId = 0;
        switch (uDevice.getTypeId()) {
        case "111c1200240008100d8101504018030000000000000000000000000000000000":
            iconResourceId = R.drawable.ic_starbox_small;
            break;
        case "00000000000000008080000000041410":
        case "01c12002400081034080000000100000":
            iconResourceId = R.drawable.ic_smart_ac_small;
            break;
        case "111c1200240008100d8101504018000000000000000000000000000000000000":
        case "111c1200240008100d8101504018004500000000000000000000000000000000":
            iconResourceId = R.drawable.ic_xinfengji_small;
            break;
        }
        vh.deviceIconImageView.setImageResource(iconResourceId);

        // A new listener is attached on every bind, so a recycled row reports the MAC of the
        // device it now shows, taken from the final uDevice.
        vh.unbindOpTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onBindOpClickListener != null) {
                    onBindOpClickListener.onBindOpClick(uDevice.getMac());
                }
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id refers to whatever device sits at that
        // position in the current list.
        return position;
    }

    public interface OnBindOpClickListener {

        /**
         * Receives the MAC of the main device whose unbind button was tapped.
         */
        public void onBindOpClick(String mainDevMac);
    }
}
