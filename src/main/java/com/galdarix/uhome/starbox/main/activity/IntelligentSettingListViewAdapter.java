/*
 * Binds the intelligent-setting rows to list items and passes user actions back to the activity
 * through three listener interfaces. Each row shows an icon, title, description and toggle; rows
 * with a sub-choice also show cool and hot options while their switch is off. The adapter keeps
 * the caller's list by reference and writes the toggled state straight into the item before
 * calling OnSwitchChange, so the caller sees the new value. Whether toggles accept taps is a flag
 * read at bind time.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

public class IntelligentSettingListViewAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    List<IntelligentItemInfo> infoList;
    /**
     * Holder of the row currently being bound; each getView call overwrites it.
     */
    ViewHolder holder = null;
    OnSwitchChange mOnSwitchChange;
    /**
     * Read only in getView, so a change shows after the next notifyDataSetChanged, which setData
     * triggers.
     */
    private boolean isSwitchButtonEnable = true;

    public void setSwitchButtonEnable(boolean switchButtonEnable) {
        isSwitchButtonEnable = switchButtonEnable;
    }

    public IntelligentSettingListViewAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the passed list itself, so edits to items here and in the caller are shared.
     */
    public void setData(List<IntelligentItemInfo> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no data set yet the list shows no rows instead of failing.
        return infoList != null ? infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return infoList != null ? infoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child views cached in a ViewHolder stored as the tag;
        // recycled rows reuse that holder instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_intelligent_list_item, null);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.id_set_icon);
            holder.itemTitle = (TextView) convertView.findViewById(R.id.id_set_name);
            holder.coolTitle = (TextView) convertView.findViewById(R.id.id_cold_title);
            holder.hotTitle = (TextView) convertView.findViewById(R.id.id_hot_title);
            holder.desc = (TextView) convertView.findViewById(R.id.itemDesc);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.itemTitle);
            holder.coolLayout = (RelativeLayout) convertView.findViewById(R.id.cold);
            holder.hotLayout = (RelativeLayout) convertView.findViewById(R.id.hot);
            holder.coolCheck = (ImageView) convertView.findViewById(R.id.id_cold_check_box);
            holder.hotCheck = (ImageView) convertView.findViewById(R.id.id_hot_check_box);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.itemTitle);
            holder.coolLayout = (RelativeLayout) convertView.findViewById(R.id.cold);
            holder.hotLayout = (RelativeLayout) convertView.findViewById(R.id.hot);
            holder.switchButton = (ToggleButton) convertView.findViewById(R.id.switch_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IntelligentItemInfo info = infoList.get(position);
        holder.itemIcon.setImageResource(info.itemIcon);
        holder.itemTitle.setText(info.itemTitle);
        holder.desc.setText(info.itemDes);
        // The cool and hot choices show only for items with sub-choices whose main switch is off,
        // and each check mark follows its own sub flag. Example: hasSubItem true, itemSwitch
        // false, subCoolSwitch true, subHotItemSwitch false shows both choices with only the cool
        // check visible.
        if (info.hasSubItem&&!info.itemSwitch) {
            holder.coolLayout.setVisibility(View.VISIBLE);
            holder.hotLayout.setVisibility(View.VISIBLE);
            holder.coolCheck.setVisibility(info.subCoolSwitch ? View.VISIBLE : View.GONE);
            holder.hotCheck.setVisibility(info.subHotItemSwitch ? View.VISIBLE : View.GONE);
        } else {
            holder.coolLayout.setVisibility(View.GONE);
            holder.hotLayout.setVisibility(View.GONE);
        }

        if (info.itemSwitch) {
            holder.switchButton.setToggleOn();
        } else {
            holder.switchButton.setToggleOff();
        }
        // Off the network the switches take no taps.
        holder.switchButton.setEnabled(isSwitchButtonEnable);
        // Listeners are attached on every bind because a recycled row's old listeners still refer
        // to the item it showed before. The new state is written into the item first, then
        // reported; mOnSwitchChange has no null check, so setOnSwitchChange must be called before
        // any toggle.
        holder.switchButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                info.itemSwitch = on;
                mOnSwitchChange.change(info);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClick != null) {
                    mOnViewClick.click(v);
                }
            }
        });
        // Type 0 reports the cool choice and 1 the hot one; the activity maps 0 to cool and
        // anything else to heat.
        holder.coolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectChange != null) {
                    mOnSelectChange.change(info, 0);
                }
            }
        });
        holder.hotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectChange != null) {
                    mOnSelectChange.change(info, 1);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView itemTitle;
        TextView coolTitle;
        TextView hotTitle;
        ImageView itemIcon;
        TextView desc;
        RelativeLayout titleLayout;
        RelativeLayout coolLayout;
        RelativeLayout hotLayout;
        ImageView coolCheck;
        ImageView hotCheck;
        ToggleButton switchButton;//自定义控件
    }

    OnViewClick mOnViewClick;
    OnSelectChange mOnSelectChange;

    public interface OnSwitchChange {
        void change(IntelligentItemInfo infos);
    }

    public interface OnViewClick {
        void click(View v);
    }

    public interface OnSelectChange {
        void change(IntelligentItemInfo mInfo, int type);
    }

    public void setOnSwitchChange(OnSwitchChange onSwitchChange) {
        this.mOnSwitchChange = onSwitchChange;
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.mOnViewClick = onViewClick;
    }

    public void setOnSlectChange(OnSelectChange onSlectChange) {
        this.mOnSelectChange = onSlectChange;
    }
}
