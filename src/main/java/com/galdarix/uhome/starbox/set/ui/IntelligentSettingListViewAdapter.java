/*
 * Binds a list of IntelligentItemInfo entries to rows that each show a title, a description, a
 * main switch and two sub-options that exclude each other. getView recycles rows through a
 * ViewHolder stored as the row tag and copies the entry's fields into the widgets. It then
 * attaches listeners that write the user's changes straight back into the same IntelligentItemInfo
 * objects. Every change is passed to OnSettingItemInfoChange.chenge and followed by
 * notifyDataSetChanged, so rows are redrawn from the edited data. A listener must be registered
 * with setOnSettingItemInfoChange before the user touches any row.
 */
package com.galdarix.uhome.starbox.set.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;

import java.util.List;

/**
 * @Description:智能设置的界面的适配器
 */
public class IntelligentSettingListViewAdapter extends BaseAdapter {
	
	private static final String TAG = IntelligentSettingListViewAdapter.class.getSimpleName();
	
	
	private Context context;
	private LayoutInflater mLayoutInflater;
	private OnSettingItemInfoChange mOnSettingItemInfoChange;
	/**
	 * 数据List
	 */
	List<IntelligentItemInfo> infoList;
	ViewHolder holder = null;
	
	
	public IntelligentSettingListViewAdapter(Context context,
			List<IntelligentItemInfo> settedInfoList) {
		this.context = context;
		this.infoList = settedInfoList;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in a ViewHolder tag; recycled rows reuse that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_intelligent_list_item, null);
			holder.itemTitle = (TextView) convertView.findViewById(R.id.title);
			holder.son1 = (TextView) convertView.findViewById(R.id.coldTitle);
			holder.son2 = (TextView) convertView.findViewById(R.id.hotTitle);
			holder.desc = (TextView) convertView.findViewById(R.id.itemDesc);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.itemTitle);
			holder.son1Layout = (RelativeLayout) convertView
					.findViewById(R.id.cold);
			holder.son2Layout = (RelativeLayout) convertView
					.findViewById(R.id.hot);
			holder.son1Check = (CheckBox) convertView
					.findViewById(R.id.coldCheckBox);
			holder.son2Check = (CheckBox) convertView
					.findViewById(R.id.hotCheckBox);
			holder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.itemTitle);
			holder.son1Layout = (RelativeLayout) convertView
					.findViewById(R.id.cold);
			holder.son2Layout = (RelativeLayout) convertView
					.findViewById(R.id.hot);
			holder.switchbutton = (SwitchButton) convertView.findViewById(R.id.switchbutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final IntelligentItemInfo info = infoList.get(position);
		holder.itemTitle.setText(info.itemTitle);
		holder.son1.setText(info.content1);
		holder.son2.setText(info.content2);
		holder.desc.setText(info.itemDes);
		// The old listener is detached before setChecked; otherwise restoring a recycled row's
		// state would fire the previous row's listener and report a change for the wrong entry.
		holder.switchbutton.setOnCheckedChangeListener(null);
		// The checkboxes only display state; taps are handled by the surrounding layouts below.
		holder.son1Check.setClickable(false);
		holder.son2Check.setClickable(false);
		holder.switchbutton.setChecked(info.itemSwitch);
		holder.son1Check.setChecked(info.content1Switch);
		holder.son2Check.setChecked(info.content2Switch);
		Logger.i(TAG, "info.hasSonItem=" + info.hasSonItem);
		// Sub-options appear only for entries that have them and only while the main switch is
		// off. For example, hasSonItem true with itemSwitch false shows both, and turning the
		// switch on hides them on the next redraw.
		if (info.hasSonItem && ! info.itemSwitch) {
			holder.son1Layout.setVisibility(View.VISIBLE);
			holder.son2Layout.setVisibility(View.VISIBLE);
		} else {
			holder.son1Layout.setVisibility(View.GONE);
			holder.son2Layout.setVisibility(View.GONE);
		}
		holder.switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Logger.i(TAG, "onClick");
				Logger.i(TAG, "info.itemSwitch=" + info.itemSwitch);
				if (isChecked) {
					info.itemSwitch = true;
				} else {
					info.itemSwitch = false;
				}
				// notifyDataSetChanged rebuilds the rows, which applies the visibility rule above
				// to the new switch value.
				mOnSettingItemInfoChange.chenge(info);
				notifyDataSetChanged();
			}
		});
		holder.son1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Flips option 1 and forces option 2 to the opposite value, so exactly one stays
				// checked: if content1Switch was false, it becomes true and content2Switch becomes
				// false.
				info.content1Switch = ! info.content1Switch;
				info.content2Switch = ! info.content1Switch;
				mOnSettingItemInfoChange.chenge(info);
				notifyDataSetChanged();

			}
		});
		holder.son2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Mirror of the handler above with the roles of the two options swapped.
				info.content2Switch = ! info.content2Switch;
				info.content1Switch = ! info.content2Switch;
				mOnSettingItemInfoChange.chenge(info);
				notifyDataSetChanged();

			}
		});
		return convertView;
	}

	/**
	 * Caches the looked-up views of one row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView itemTitle;
		TextView son1;
		TextView son2;
		TextView desc;
		RelativeLayout titleLayout;
		RelativeLayout son1Layout;
		RelativeLayout son2Layout;
		CheckBox son1Check;
		CheckBox son2Check;
		SwitchButton switchbutton;
	}
	
	/**
	 * Called after every switch or sub-option change and receives the entry already modified.
	 */
	public interface OnSettingItemInfoChange {
		public void chenge(IntelligentItemInfo info);
	}
	
	public void setOnSettingItemInfoChange(OnSettingItemInfoChange mmOnSettingItemInfoChange) {
		this.mOnSettingItemInfoChange = mmOnSettingItemInfoChange;
	}
}
