package com.galdarix.uhome.starbox.device.starbox;

/**
 * Told by AirModeSelectFragment of the mode the user picked (the StarBox mode number).
 */
public interface ModeChangeListener {

    void onModeChange(int mode);
}
