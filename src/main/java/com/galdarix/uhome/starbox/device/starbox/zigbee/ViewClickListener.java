package com.galdarix.uhome.starbox.device.starbox.zigbee;

import android.view.View;

/**
 * Takes the taps on the switch of a row of the sub-device list; the row's position is the view's
 * R.id.id_zgb_list_pos tag.
 */
public interface ViewClickListener {

    void click(View v);
}
