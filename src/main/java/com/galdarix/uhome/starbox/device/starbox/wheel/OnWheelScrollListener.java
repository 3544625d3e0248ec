/*
 * Callbacks for when a wheel starts and stops scrolling.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
