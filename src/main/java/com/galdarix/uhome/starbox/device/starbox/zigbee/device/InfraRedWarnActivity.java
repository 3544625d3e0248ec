/*
 * Lets the user turn a timed warning on or off and pick its daily hour window, and keeps the
 * choice as one string in shared preferences under a key taken from the content extra. init sets
 * up two cyclic hour wheels and the switch listeners. Then loadPrefs reads the stored string and
 * restoreState turns it into the enabled and allDay flags and the wheel positions. The two update
 * methods copy those flags onto the switches and layouts. While the user edits, the listeners keep
 * the flags in step with the switches, and onSaveClick encodes the flags and wheels back into the
 * preference string before closing.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.OnWheelScrollListener;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import android.widget.CompoundButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zgb_red_control_warn)
public class InfraRedWarnActivity extends Activity {
    private static final String TAG = "InfraRedWarnActivity";

    @ViewById(R.id.title)
    TextView titleView;
    @ViewById(R.id.id_wheelview_start)
    WheelView startWheel;
    @ViewById(R.id.id_wheelview_end)
    WheelView endWheel;
    @ViewById(R.id.ib_door_warn_switch)
    SwitchButton doorWarnSwitch;
    @ViewById(R.id.ib_active_switch)
    SwitchButton activeSwitch;
    @ViewById(R.id.linear_time_select)
    LinearLayout timeSelectLayout;
    @ViewById(R.id.main_timing)
    LinearLayout timingLayout;

    @Extra
    String deviceName;
    @Extra
    String deviceId;
    @Extra("content")
    BizPushConcreteBean.BizPushConcreteContent content;

    /**
     * Encoded window that onSaveClick writes: "1_<start>_<end>" with hours padded to two digits,
     * or "1_0_24" for the whole day.
     */
    String selectedValue;

    String prefKey;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    @ViewById(R.id.txt_next_day)
    TextView nextDayText;
    private ArrayWheelAdapter<Integer> wheelAdapter;
    /**
     * Hours 0 to 23 shown on both wheels; index i holds i, so a wheel position is also its hour.
     */
    Integer[] hourValues;
    /**
     * enabled follows the warning switch and allDay the all-day switch; both start false and are
     * set from the stored string before the switches are drawn.
     */
    boolean enabled = false;
    boolean allDay = false;

    /**
     * Applies the common wheel look with text size 24 and three visible rows.
     */
    private <T> void setupWheel(WheelView wheel, ArrayWheelAdapter<T> adapter, T[] values) {
        setupWheelRange(wheel, adapter, values, 24, 3);
    }

    /**
     * Builds an adapter over values with the timing item layout and makes the wheel cyclic, so
     * scrolling past 23 wraps back to 0.
     */
    private <T> void setupWheelRange(WheelView wheel, ArrayWheelAdapter<T> adapter, T[] values, int textSize, int visibleItems) {
        adapter = new ArrayWheelAdapter<T>(this, values, R.layout.item_zigbee_timing_txt);
        adapter.setTextSize(textSize);
        adapter.setTextColor(getResources().getColor(R.color.black));
        wheel.setCyclic(true);
        wheel.setIsDrawItemBackground(false);
        wheel.setIsDrawBackgroundGrid(false);
        wheel.setVisibleItems(visibleItems);
        wheel.setSelectedItemColor(true);
        wheel.setmCenterColor(getResources().getColor(R.color.zgb_focus_timing));
        wheel.setmExtroColor(getResources().getColor(R.color.zgb_unfocus_timing));
        wheel.setViewAdapter(adapter);
    }

    // Stored value is "1_<start>_<end>"; "1_0_24" means the whole day
    private void restoreState(String data) {
        // Any string with fewer than three parts counts as disabled, for example the empty default
        // from loadPrefs or a stored "cancel", each of which splits into a single part.
        String[] values = data.split("_");
        if (values.length < 3) {
            enabled = allDay = false;
            return;
        }
        enabled = true;
        final String startStr = values[1];
        // A non-numeric part makes Integer.parseInt throw here.
        int start = Integer.parseInt(startStr);
        final String endStr = values[2];
        int end = Integer.parseInt(endStr);
        // The whole-day check compares the raw strings, so only the exact "0" and "24" match. Any
        // other window moves the wheels, so "1_22_06" puts start on 22 and end on 6, and because
        // 22 is not below 6 the next-day label shows for a window that runs past midnight.
        if ("0".equals(startStr) && "24".equals(endStr)) {
            allDay = true;
        } else {
            startWheel.setCurrentItem(start);
            endWheel.setCurrentItem(end);
            if (start < end) {
                nextDayText.setVisibility(View.INVISIBLE);
            } else {
                nextDayText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The timing section is visible only while the warning is enabled.
     */
    private void updateDoorWarnUi() {
        doorWarnSwitch.setChecked4UI(enabled);
        timingLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The hour wheels are hidden while the all-day switch is on.
     */
    private void updateActiveUi() {
        activeSwitch.setChecked4UI(allDay);
        timeSelectLayout.setVisibility(allDay ? View.INVISIBLE : View.VISIBLE);
    }

    @Click(R.id.left_icon)
    public void onBackClick() {
        finish();
    }

    @AfterViews
    public void init() {
        titleView.setText(R.string.linkage);
        hourValues = new Integer[24];
        for (int i = 0; i < hourValues.length; i++) {
            hourValues[i] = i;
        }
        setupWheel(startWheel, wheelAdapter, hourValues);
        setupWheel(endWheel, wheelAdapter, hourValues);
        startWheel.addScrollingListener(new InfraRedWheelScrollListener(this));
        endWheel.addScrollingListener(new InfraRedWheelScrollListener(this));
        doorWarnSwitch.setOnCheckedChangeListener(new DoorWarnCheckedListener(this));
        activeSwitch.setOnCheckedChangeListener(new ActiveSwitchCheckedListener(this));
        loadPrefs();
        updateDoorWarnUi();
        updateActiveUi();
    }

    void loadPrefs() {
        prefs = getSharedPreferences("zigbee_warn_pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The key is the first value read from the content extra; when nothing is stored under it,
        // the empty default reaches restoreState and means disabled.
        prefKey = ZigbeeUtils.getContentValue(content, 0);
        String state = prefs.getString(prefKey, "");
        restoreState(state);
    }

    @Click(R.id.button_ok)
    void onSaveClick() {
        Intent intent = new Intent();
        // Result code 1 is set whether the warning ends up enabled or cancelled.
        setResult(1, intent);
        if (enabled) {
            prefsEditor.putString(prefKey, selectedValue).apply();
            if (allDay) {
                selectedValue = "1_0_24";
            } else {
                int start = startWheel.getCurrentItem();
                int end = hourValues[endWheel.getCurrentItem()];
                // Equal start and end hours are stored as the whole day. For example, start 7 and
                // end 18 give "1_07_18", start 22 and end 5 give "1_22_05", and start 9 and end 9
                // give "1_0_24".
                if (start == end) {
                    selectedValue = "1_0_24";
                } else {
                    String startStr = start > 9 ? "" + start : "0" + start;
                    String endStr = end > 9 ? "" + end : "0" + end;
                    selectedValue = "1_" + startStr + "_" + endStr;
                }
            }
            prefsEditor.putString(prefKey, selectedValue).apply();
        } else {
            // Turning the warning off stores "cancel", which restoreState reads back as disabled.
            prefsEditor.putString(prefKey, "cancel").apply();
        }
        ToastUtil.show(this, enabled ? "激活成功" : "取消激活成功");
        finish();
    }

    /** When a wheel stops, the next-day label shows while the start hour is not before the end hour. */
    static final class InfraRedWheelScrollListener implements OnWheelScrollListener {

        private final InfraRedWarnActivity activity;

        InfraRedWheelScrollListener(InfraRedWarnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Both wheel positions are read after either wheel stops, so moving either one
            // refreshes the label.
            int start = activity.startWheel.getCurrentItem();
            int end = activity.endWheel.getCurrentItem();
            activity.nextDayText.setVisibility(start < end ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** The warning switch turns the timed warning on or off. */
    static final class DoorWarnCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private final InfraRedWarnActivity activity;

        DoorWarnCheckedListener(InfraRedWarnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the flag and the visibility change here; nothing is stored until the save
            // button is pressed.
            activity.enabled = isChecked;
            activity.updateDoorWarnUi();
        }
    }

    /** The all-day switch hides the hour wheels while it is on. */
    static final class ActiveSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private final InfraRedWarnActivity activity;

        ActiveSwitchCheckedListener(InfraRedWarnActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Like the warning switch, this only changes the flag that onSaveClick reads.
            activity.allDay = isChecked;
            activity.updateActiveUi();
        }
    }
}
