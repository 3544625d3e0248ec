/*
 * Builds the control panel of one fresh-air device from its current state and sends each tap to
 * the presenter as an operation. getView creates an instance, and getCustomView wires the five
 * controls and calls initUI. initUI reads online state, power, filter, mode and wind once from the
 * operation object. onClick acts on that snapshot, so the panel shows a new state only when it is
 * built again.
 */
package com.galdarix.uhome.starbox.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.other.FreshAirOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.main.ExtraContent;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;
import com.galdarix.uhome.starbox.main.presenter.IHomePresenter;

/**
 * The home page of a fresh-air machine: power, the mode (all heat exchange or bypass), the wind
 * (high or low) and the filter state, read from the device and sent through the presenter
 * (device.airmachine.AirMachineControl).
 */
public class FreshAirView implements View.OnClickListener {

    /**
     * Mode codes compared with the value from getMode to mark the selected mode.
     */
    private static final String MODE_ALL_HEAT = "30d007";
    private static final String MODE_BYPASS = "30d008";
    /**
     * Text colour of the selected option; the other options are grey.
     */
    private static final int SELECTED = Color.rgb(0x03, 0x7B, 0xFF);
    private static final int UNSELECTED = Color.GRAY;

    private final Context mContext;
    private final HomePresenter presenter;
    private final Device mDevice;
    private final FreshAirOperation op;
    private final String mDevmac;
    private final int mSubNo;
    private View mView;
    private boolean isPowerOn;

    public static View getView(Context context, HomePresenter presenter, Device device, ExtraContent extraContent,
            View contentView) {
        // A new instance is made on each call; the returned view keeps it alive as the click
        // listener of its controls.
        return new FreshAirView(context, presenter, device).getCustomView(contentView);
    }

    FreshAirView(Context context, HomePresenter presenter, Device device) {
        this.mContext = context;
        this.presenter = presenter;
        this.mDevice = device;
        this.mDevmac = device.getMac();
        this.mSubNo = device.getSubNo();
        // Expects the factory to return a FreshAirOperation for this type id; any other kind of
        // operation makes the cast throw ClassCastException.
        this.op = (FreshAirOperation) OperationFactory.generateOperation(context, device.getTypeId());
    }

    private View getCustomView(View contentView) {
        // A given contentView is reused, so it must contain the same ids as layout_main_fans.
        mView = contentView != null ? contentView
                : LayoutInflater.from(mContext).inflate(R.layout.layout_main_fans, null);
        mView.findViewById(R.id.button_fans_power).setOnClickListener(this);
        mView.findViewById(R.id.textview_fans_mode_allheat).setOnClickListener(this);
        mView.findViewById(R.id.textview_fans_mode_bypass).setOnClickListener(this);
        mView.findViewById(R.id.textview_fans_wind_high).setOnClickListener(this);
        mView.findViewById(R.id.textview_fans_wind_low).setOnClickListener(this);
        initUI();
        return mView;
    }

    private void initUI() {
        boolean online = op.isOnline(mDevmac, mSubNo);
        // An offline device counts as off, whatever power state it reports.
        isPowerOn = online && op.isPowerOn(mDevmac, mSubNo);
        ((TextView) mView.findViewById(R.id.textview_fans_state)).setText(
                (mDevice.name == null ? "新风机" : mDevice.name) + (online ? (isPowerOn ? " 运行中" : " 已关机") : " 离线"));
        // A null filter state shows as "--".
        String filter = op.getFilterStatusStr(mDevmac, mSubNo);
        ((TextView) mView.findViewById(R.id.textview_fans_filter)).setText("滤网：" + (filter == null ? "--" : filter));
        ((Button) mView.findViewById(R.id.button_fans_power)).setText(isPowerOn ? "关机" : "开机");
        String mode = op.getMode(mDevmac, mSubNo);
        int wind = op.getWindSpeed(mDevmac, mSubNo);
        // An option is marked only while the power is on, so when off nothing is highlighted even
        // if the device reports a mode or wind.
        mark(R.id.textview_fans_mode_allheat, isPowerOn && MODE_ALL_HEAT.equals(mode));
        mark(R.id.textview_fans_mode_bypass, isPowerOn && MODE_BYPASS.equals(mode));
        // Wind 1 marks high and 3 marks low; any other value marks neither.
        mark(R.id.textview_fans_wind_high, isPowerOn && wind == 1);
        mark(R.id.textview_fans_wind_low, isPowerOn && wind == 3);
        // The power button works only while online; mark enables the four options only while the
        // power is on.
        mView.findViewById(R.id.button_fans_power).setEnabled(online);
    }

    private void mark(int id, boolean selected) {
        TextView tv = (TextView) mView.findViewById(id);
        tv.setTextColor(selected ? SELECTED : UNSELECTED);
        // Enabled follows the power state, not the selection, so an off device has every option
        // disabled.
        tv.setEnabled(isPowerOn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_fans_power) {
            // Sends the opposite of the power state read in initUI, so the toggle is only right if
            // that reading is still current.
            presenter.controlDevice(mDevmac, mSubNo, IHomePresenter.OP_AC_POWER, !isPowerOn);
        } else if (id == R.id.textview_fans_mode_allheat) {
            // Mode and wind operations carry no value; the operation constant alone names the
            // setting.
            presenter.controlDevice(mDevmac, mSubNo, IHomePresenter.OP_FANS_MODE_ALLHEAT, null);
        } else if (id == R.id.textview_fans_mode_bypass) {
            presenter.controlDevice(mDevmac, mSubNo, IHomePresenter.OP_FANS_MODE_BYPASS, null);
        } else if (id == R.id.textview_fans_wind_high) {
            presenter.controlDevice(mDevmac, mSubNo, IHomePresenter.OP_FANS_WIND_HIGE, null);
        } else if (id == R.id.textview_fans_wind_low) {
            presenter.controlDevice(mDevmac, mSubNo, IHomePresenter.OP_FANS_WIND_LOW, null);
        }
    }
}
