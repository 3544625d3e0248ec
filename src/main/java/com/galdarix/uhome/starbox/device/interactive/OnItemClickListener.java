/*
 * Callback for row taps and delete taps, identified by list position.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int position);

    void onDeleteClick(int position);
}
