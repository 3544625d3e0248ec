/*
 * Shows a list of RoomInfo entries as rows, each with a room name and an image whose visibility
 * follows the entry's isVisible flag. The adapter keeps the caller's list object itself, so any
 * changes the caller makes to it show up the next time rows are drawn. Row views are reused
 * through a ViewHolder stored as each view's tag.
 */
package com.galdarix.uhome.starbox.device.roommgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;

public class SelectRoomAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<SelectRoomActivity.RoomInfo> mRoomInfoList;

	public SelectRoomAdapter(Context context,
			ArrayList<SelectRoomActivity.RoomInfo> roomInfo) {
		mContext = context;
		mRoomInfoList = roomInfo;
	}

	@Override
	public int getCount() {
		return mRoomInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoomInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever entries are inserted or removed
		// before a row.
		return position;
	}


	class ViewHolder {
		public TextView mTextView;
		public ImageView mImageView;
		int position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflated without a parent, so the layout params of the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_room_listitem, null);
			mHolder.mTextView = (TextView) convertView.findViewById(R.id.id_room_name);
			mHolder.mImageView= (ImageView) convertView.findViewById(R.id.selectroom_ItemImage);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mTextView.setText(mRoomInfoList.get(position).roomName);
		// Both branches set the visibility because a recycled row may still carry another entry's
		// state; INVISIBLE keeps the image's space in the row.
		if (mRoomInfoList.get(position).isVisible){
			mHolder.mImageView.setVisibility(View.VISIBLE);
		}else {
			mHolder.mImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


}
