package com.galdarix.uhome.starbox.device.starbox;

/**
 * One switch of the V2 intelligent settings: its title, its explanation and whether it is on.
 */
public class SettingItem {

    String title;
    String description;
    boolean checked;
}
