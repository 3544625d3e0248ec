/*
 * Feeds a list widget one row per RoomInfo in the list given to the constructor, showing the room
 * name and a check icon that is shown or hidden by isVisible. The adapter keeps the caller's list
 * by reference, so edits to it appear only after the list view is told to refresh. getView reuses
 * row views through a ViewHolder kept in each view's tag.
 */
package com.galdarix.uhome.starbox.set.ui.selectroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;

public class SelectRoomAdapter extends BaseAdapter {

	private Context mcontext;
	private ArrayList<SelectRoomActivity.RoomInfo> mRoomInfos;

	public SelectRoomAdapter(Context context, ArrayList<SelectRoomActivity.RoomInfo> list) {
		mcontext = context;
		mRoomInfos = list;
	}

	@Override
	public int getCount() {
		return mRoomInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoomInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different room once the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available; a recycled row already carries
		// its ViewHolder, so the findViewById lookups run once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.select_room_listitem, null);

			holder.mTextView = (TextView) convertView.findViewById(R.id.selectroom_ItemText);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.selectroom_ItemImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTextView.setText(mRoomInfos.get(position).roomName);
		holder.mImageView.setImageResource(R.drawable.icon_checked);
		// Both branches must set visibility, because a recycled row keeps the state of the room it
		// showed before.
		if (mRoomInfos.get(position).isVisible) {
			holder.mImageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so room names stay aligned
			// whether or not a room is checked.
			holder.mImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView mTextView;
		public ImageView mImageView;
		int position;
	}
}
