/*
 * Callback for a tap on the item at itemIndex of a wheel.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

public interface OnScrollWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
