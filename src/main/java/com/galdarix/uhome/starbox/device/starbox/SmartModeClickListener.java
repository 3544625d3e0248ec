package com.galdarix.uhome.starbox.device.starbox;

/**
 * Told by HomeFragment when the user taps the smart-mode area of the home page.
 */
public interface SmartModeClickListener {

    void onSmartModeUiClick();
}
