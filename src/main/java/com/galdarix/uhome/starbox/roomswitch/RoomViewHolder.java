/*
 * Looks up one room row's four views once, so code that reuses the row can reach them without
 * searching the row again.
 */
package com.galdarix.uhome.starbox.roomswitch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

/**
 * The views of one room row.
 */
public class RoomViewHolder {

    final TextView nameText;
    final ImageView homeImage;
    final RelativeLayout detailView;
    final View offlineView;

    /**
     * Each cast assumes the row's layout has that id with that view type; an id the layout lacks
     * leaves its field null.
     */
    RoomViewHolder(View row) {
        nameText = (TextView) row.findViewById(R.id.room_switch_name);
        homeImage = (ImageView) row.findViewById(R.id.room_switch_home);
        detailView = (RelativeLayout) row.findViewById(R.id.room_switch_detail);
        offlineView = row.findViewById(R.id.room_switch_offline);
    }
}
