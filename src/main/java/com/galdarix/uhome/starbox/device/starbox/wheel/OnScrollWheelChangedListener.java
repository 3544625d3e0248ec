/*
 * Callback for a wheel's selected index moving from oldValue to newValue.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

public interface OnScrollWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
