/*
 * Shows a list of SettingItem rows, each built in code as a title and description beside a
 * CheckBox. The adapter holds its own copy of the items; a tap on the box or the row is forwarded
 * to the matching listener with that row's item. Tapping the box never changes the item: the box
 * is reset to item.checked, and it only shows a new state once setItems supplies changed items.
 * Rows are recycled through the view tag, and both listeners are rebound on every bind.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of IntelligentSettingActivity: a title, its explanation and a switch. A tap on the
 * switch or on the row is handed on; the switch itself shows the item's stored state until the
 * device reports a change.
 */
public class SettingItemAdapter extends BaseAdapter {

    public interface OnSwitchListener {
        void onSwitch(SettingItem item);
    }

    public interface OnItemClickListener {
        void onItemClick(SettingItem item);
    }

    private final Context context;
    private final List<SettingItem> items = new ArrayList<SettingItem>();
    private OnSwitchListener switchListener;
    private OnItemClickListener itemClickListener;

    public SettingItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list, so later edits to the caller's list show only after the next call; a
     * null list throws from addAll.
     */
    public void setItems(List<SettingItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across setItems.
        return position;
    }

    /**
     * A new row is built only when there is nothing to recycle; a recycled view gets its Row back
     * from the tag set when it was first built.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView == null) {
            row = new Row(context);
            convertView = row.view;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        final SettingItem item = items.get(position);
        row.title.setText(item.title);
        row.description.setText(item.description);
        row.check.setChecked(item.checked);
        // Both listeners are replaced on every bind, so a recycled row reports the item now shown
        // in it, not the one it was built for.
        row.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the switch shows the stored state until the device answers
                ((CheckBox) v).setChecked(item.checked);
                if (switchListener != null) {
                    switchListener.onSwitch(item);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping the row does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    static final class Row {

        final LinearLayout view;
        final TextView title;
        final TextView description;
        final CheckBox check;

        Row(Context context) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.HORIZONTAL);
            // Converts 12 dp to pixels for the current screen density; at density 2.0 the padding
            // is 24 px on each side.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            description = new TextView(context);
            texts.addView(title);
            texts.addView(description);
            // Width 0 with weight 1 gives the text column all the space the CheckBox does not
            // take, keeping the box at the right edge.
            view.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            check = new CheckBox(context);
            view.addView(check);
        }
    }
}
