/*
 * Shows a private copy of the room list. setRooms replaces that copy and refreshes the view.
 * getView reuses row views through a RoomViewHolder stored in each row's tag. Drawing the icons
 * and the online state is left to RoomActivity.
 */
package com.galdarix.uhome.starbox.roomswitch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of RoomActivity: each shows the room's name, its mode picture and device icons, and
 * whether its main device is online (RoomActivity.bindRoomView).
 */
public class RoomListAdapter extends BaseAdapter {

    private final RoomActivity activity;
    private final List<RoomItem> rooms = new ArrayList<RoomItem>();

    public RoomListAdapter(RoomActivity activity, List<RoomItem> rooms) {
        this.activity = activity;
        // Copies through setRooms from the start, so the list passed in must not be null, since
        // addAll is called on it.
        setRooms(rooms);
    }

    /**
     * Shows these rooms (copied, so the activity may refill its own list).
     */
    public void setRooms(List<RoomItem> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public RoomItem getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        // A new row inflates the layout and stores a holder in its tag. A recycled row takes the
        // holder from the tag instead of searching for its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.room_switch_item, parent, false);
            holder = new RoomViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        RoomItem room = rooms.get(position);
        holder.nameText.setText(room.roomId);
        // Made visible on every bind, so a recycled row always starts with both views shown before
        // the RoomActivity calls below run.
        holder.nameText.setVisibility(View.VISIBLE);
        holder.detailView.setVisibility(View.VISIBLE);
        RoomActivity.callSetRoomIcon(activity, holder.homeImage, room);
        RoomActivity.callBuildDeviceIcons(activity, holder.detailView, room);
        // Runs after the two icon helpers, so its changes to the holder's views are the last ones
        // applied.
        activity.bindRoomView(holder, room);
        return convertView;
    }
}
