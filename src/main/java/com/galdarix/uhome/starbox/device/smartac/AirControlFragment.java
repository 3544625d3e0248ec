/*
 * Screen for controlling one air conditioner unit, picked out by the mac, device type and sub
 * number in the fragment arguments. initViews builds the temperature wheel and mode boxes, creates
 * the ACOperation for the device type and calls refreshView. refreshView reads temperature, wind
 * speed, wind direction and mode from the operation into the views, or disables the controls when
 * the unit is offline or off. User actions on the control view, the wheel and the mode boxes send
 * commands through the same operation and show a loading dialog. Every device callback here closes
 * that dialog, and status, online and failed-command callbacks run refreshView again.
 */
package com.galdarix.uhome.starbox.device.smartac;

import com.galdarix.uhome.starbox.device.starbox.wheel.OnScrollWheelChangedListener;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation.AcMode;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation.AcWindSpeed;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.AirControlListener;
import com.galdarix.uhome.starbox.device.CustomView;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_air_control)
public class AirControlFragment extends StarBoxLibBaseFragment implements AirControlListener {

    @ViewById
    CustomView controlView;
    @ViewById
    WheelView temperatureWheel;
    @ViewById(R.id.chkCold)
    CheckBox coolCheck;
    @ViewById(R.id.chkHot)
    CheckBox heatCheck;
    @ViewById(R.id.chkWet)
    CheckBox wetCheck;
    @ViewById(R.id.chkWind)
    CheckBox windCheck;
    @ViewById
    RelativeLayout windLayout, wetLayout;

    ArrayWheelAdapter<String> wheelAdapter;
    ACOperation operation;
    /**
     * Indexes into this array are wheel positions: index 0 is 30 and index 14 is 16.
     */
    String[] temperatures = {"30","29","28","27","26","25","24","23","22","21","20","19","18","17","16"};//温度从高到低排列
    /**
     * Last wheel index the listener accepted.
     */
    int tempIndex = 0;

    /**
     * Filled in initViews in the order cool, heat, wet, wind, which matches the indexes applyMode
     * passes.
     */
    CheckBox[] checkBoxes;

    protected String mac;
    protected String devType;
    protected int subNo;

    /**
     * Looks the value up as text; e.g. 26 selects index 4. A value outside 16 to 30 leaves the
     * wheel where it is.
     */
    private void selectTemperature(int temperature) {
        for (int i = 0; i < temperatures.length; i++) {
            if (temperatures[i].equals("" + temperature)) {
                temperatureWheel.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Maps the device mode to a box index: COOL 0, HEAT 1, DEHUMI 2, AIR 3. A mode with no case
     * here leaves the boxes unchanged.
     */
    private void applyMode(ACOperation.AcMode mode) {
        switch (mode) {
            case AIR:
                selectModeCheckBox(3);
                break;
            case HEAT:
                selectModeCheckBox(1);
                break;
            case COOL:
                selectModeCheckBox(0);
                break;
            case DEHUMI:
                selectModeCheckBox(2);
                break;
        }
    }

    /**
     * Checks only the box at checkIndex, so the four boxes act as a single choice. Index 3, the
     * AIR box, also hides the temperature wheel.
     */
    private void selectModeCheckBox(int checkIndex) {
        setWindVisible(checkIndex != 3);
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setChecked((checkIndex == i));
        }
    }

    /**
     * The boxes change right after sending, without waiting for the result; a failed result runs
     * refreshView, which reads the mode back from the device.
     */
    private void setMode(ACOperation.AcMode mode) {
        operation.setMode(mac, subNo, mode);
        applyMode(mode);
    }

    /**
     * This also clears every check, so after enabling, syncModeFromDevice must run to check the
     * right box again.
     */
    private void setModeChecksEnabled(boolean enable) {
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setEnabled(enable);
            checkBoxes[i].setChecked(false);
        }
    }

    private void setWindVisible(boolean visible) {
        // For the one device type compared here, the wheel and wind display are left untouched.
        // INVISIBLE keeps the wheel's space in the layout.
        if (!devType.equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
            temperatureWheel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            controlView.setWindDisplay(visible ? 63 : 55);
        }
    }

    private void refreshView() {
        boolean online = operation.isOnline(mac, subNo);
        boolean powerOn = operation.isPowerOn(mac, subNo);
        // A unit that is offline or powered off gets greyed, disabled controls; values are read
        // back only for an online, powered-on unit.
        if (!online || !powerOn) {
            controlView.setEnabled(false);
            temperatureWheel.setEnabled(false);
            temperatureWheel.setmCenterColor(Color.rgb(210,210,210));
            temperatureWheel.setmExtroColor(Color.rgb(210,210,210));
            setModeChecksEnabled(false);
        } else {
            controlView.setEnabled(true);
            temperatureWheel.setEnabled(true);
            temperatureWheel.setmCenterColor(getResources().getColor(R.color.temperature_purple));
            // ANDing the top byte with 0x4c lowers the colour's alpha while red, green and blue
            // stay the same; e.g. an opaque colour ends with alpha 0x4c.
            temperatureWheel.setmExtroColor(getResources().getColor(R.color.temperature_purple)& 0x4cffffff);
            setModeChecksEnabled(true);
            selectTemperature(getTemperature());
            updateWindSpeed();
            updateLeftRight();
            updateUpDown();
            // Must come after setModeChecksEnabled(true), which has just cleared every box.
            syncModeFromDevice();
        }
    }

    private void setupTemperatureListener() {
        // Added in initViews before refreshView, so the setCurrentItem calls made by
        // selectTemperature also reach this listener.
        temperatureWheel.addChangingListener(new TemperatureChangeListener(this));
    }

    private void syncModeFromDevice() {
        ACOperation.AcMode mode = operation.getMode(mac, subNo);
        applyMode(mode);
    }

    @Override
    public void setWindSpeedHigh() {
        // currentWindSpeed holds the ordinal of the last speed shown or sent, so a tap on the same
        // speed sends nothing. The value is set before the command; a failed result restores it
        // from the device through refreshView and updateWindSpeed.
        if (currentWindSpeed == ACOperation.AcWindSpeed.HIGH.ordinal()) return;
        currentWindSpeed = ACOperation.AcWindSpeed.HIGH.ordinal();
        LoadingDialog.show(getActivity());
        operation.setWindSpeed(mac, subNo, ACOperation.AcWindSpeed.HIGH);
    }

    @Click({R.id.chkCold, R.id.chkHot, R.id.chkWet, R.id.chkWind})
    public void onModeClick(View view) {
        // CheckBox has already toggled when the click arrives, so isChecked is the new state.
        boolean isChecked = ((CheckBox) view).isChecked();
        switch (view.getId()) {
            case R.id.chkCold:
                // Cool and heat send only when the click leaves the box checked; wet and wind send
                // on every click.
                if (isChecked) {
                    LoadingDialog.show(getActivity());
                    setMode(ACOperation.AcMode.COOL);
                }
                break;
            case R.id.chkHot:
                if (isChecked) {
                    LoadingDialog.show(getActivity());
                    setMode(ACOperation.AcMode.HEAT);
                }
                break;
            case R.id.chkWet:
                LoadingDialog.show(getActivity());
                setMode(AcMode.DEHUMI);
                break;
            case R.id.chkWind:
                LoadingDialog.show(getActivity());
                // Marks the request, so a successful result also shows the wind speed as low.
                windPending = true;
                setMode(AcMode.AIR);
                break;
        }
    }

    @Override
    public void setLeftRightWind(boolean turnOn) {
        LoadingDialog.show(getActivity());
        // Sends left-right swing on or off; the view is refreshed from the device only by later
        // callbacks.
        operation.setWindDirectionOn(mac, subNo, ACOperation.AcAdditionFunc.LFDIRECTION, turnOn);
    }

    /**
     * Holds an AcWindSpeed ordinal; the control view is given that ordinal + 1.
     */
    private int currentWindSpeed = 0;

    @Override
    public void setWindSpeedMid() {
        if (currentWindSpeed == ACOperation.AcWindSpeed.MID.ordinal()) return;
        currentWindSpeed = ACOperation.AcWindSpeed.MID.ordinal();
        LoadingDialog.show(getActivity());
        operation.setWindSpeed(mac, subNo, ACOperation.AcWindSpeed.MID);
    }

    @Override
    public void setUpDownWind(boolean turnOn) {
        LoadingDialog.show(getActivity());
        operation.setWindDirectionOn(mac, subNo, ACOperation.AcAdditionFunc.UDDIRECTION, turnOn);
    }

    @Override
    public void setWindSpeedLow() {
        if (currentWindSpeed == ACOperation.AcWindSpeed.LOW.ordinal()) return;
        currentWindSpeed = ACOperation.AcWindSpeed.LOW.ordinal();
        LoadingDialog.show(getActivity());
        operation.setWindSpeed(mac, subNo, ACOperation.AcWindSpeed.LOW);
    }

    @Override
    public void setWindSpeedAuto() {
        if (currentWindSpeed == ACOperation.AcWindSpeed.AUTO.ordinal()) return;
        currentWindSpeed = ACOperation.AcWindSpeed.AUTO.ordinal();
        LoadingDialog.show(getActivity());
        operation.setWindSpeed(mac, subNo, ACOperation.AcWindSpeed.AUTO);
    }

    @AfterViews
    public void initViews() {
        // The control view reports its taps to this fragment through the AirControlListener
        // methods.
        controlView.setCallBack(this);
        wheelAdapter = new ArrayWheelAdapter<>(getActivity(), temperatures);
        wheelAdapter.setTextSize(55);
        wheelAdapter.setTextColor(getResources().getColor(R.color.black));
        temperatureWheel.setCyclic(false);
        temperatureWheel.setIsDrawItemBackground(false);
        temperatureWheel.setIsDrawBackgroundGrid(false);
        temperatureWheel.setVisibleItems(3);
        temperatureWheel.setSelectedItemColor(true);
        temperatureWheel.setmCenterColor(getResources().getColor(R.color.temperature_purple));
        temperatureWheel.setmExtroColor(getResources().getColor(R.color.temperature_purple)& 0x4cffffff);
        temperatureWheel.setViewAdapter(wheelAdapter);
        // Built before refreshView, which clears and checks these boxes.
        checkBoxes = new CheckBox[]{coolCheck, heatCheck, wetCheck, windCheck};
        setupTemperatureListener();
        // The arguments must carry mac, devType and subNo, as the builder sets them. devType
        // chooses the operation and the special-case layout below.
        Bundle args = this.getArguments();
        mac = args.getString("mac");
        devType = args.getString("devType");
        subNo = args.getInt("subNo");
        // The factory result is cast, so devType must give an ACOperation or the cast throws.
        operation = (ACOperation) OperationFactory.generateOperation(getActivity(), devType);
        AcWindSpeed windSpeed = operation.getWindSpeed(mac, subNo);
        // Both the action display and the current-speed display use ordinal + 1, e.g. ordinal 0
        // shows as 1.
        controlView.setCurrAction(windSpeed.ordinal() + 1);
        currentWindSpeed = windSpeed.ordinal();
        refreshView();
        // For this device type, the wind and wet rows are hidden.
        if (devType.equals("111c1200240008100d8101504018030000000000000000000000000000000000")) {
            windLayout.setVisibility(View.GONE);
            wetLayout.setVisibility(View.GONE);
        }
    }

    protected int getTemperature() {
        return operation.getTemperature(mac, subNo);
    }

    protected void updateLeftRight() {
        boolean onOff = operation.getWindDirectionIsOn(mac, subNo, ACOperation.AcAdditionFunc.LFDIRECTION);
        controlView.setLeftRight(onOff);
    }

    protected void updateUpDown() {
        boolean onOff = operation.getWindDirectionIsOn(mac, subNo, ACOperation.AcAdditionFunc.UDDIRECTION);
        controlView.setUpDown(onOff);
    }

    /**
     * Called from refreshView; it keeps currentWindSpeed in step with the device, so the guard in
     * the speed setters compares against the real speed.
     */
    protected void updateWindSpeed() {
        AcWindSpeed windSpeed = operation.getWindSpeed(mac, subNo);
        controlView.setCurrOn(windSpeed.ordinal() + 1);
        currentWindSpeed = windSpeed.ordinal();
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bean) {
        // A business push only closes the loading dialog.
        LoadingDialog.dismiss();
    }

    private boolean windPending;

    @Override
    public void onCommandResult(uSDKErrorConst errorConst) {
        LoadingDialog.dismiss();
        // On failure the pending air-mode flag is dropped and the views are reread from the
        // device. On success after an AIR request, the speed shows as low; other successes change
        // nothing on screen.
        if (errorConst != uSDKErrorConst.RET_USDK_OK) {
            windPending = false;
            refreshView();
        } else if (windPending) {
            // 切换到送风模式成功后，风速显示为低
            AcWindSpeed low = AcWindSpeed.LOW;
            controlView.setCurrOn(low.ordinal() + 1);
            currentWindSpeed = low.ordinal();
            windPending = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the control view when the view hierarchy is torn down.
        controlView.stop();
    }

    @Override
    public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> map) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> map) {
        LoadingDialog.dismiss();
        // Online changes from the host or a child both run refreshView, which greys the controls
        // when the unit is offline.
        refreshView();
    }

    @Override
    public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> map) {
        LoadingDialog.dismiss();
        refreshView();
    }

    @Override
    public void onHostUnBind(HashMap<String, String> map) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSubAlarm(DeviceAlarmMessage message) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage message) {
        LoadingDialog.dismiss();
        refreshView();
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage message) {
        LoadingDialog.dismiss();
        refreshView();
    }

    /**
     * Sends the temperature picked on the wheel; a move to the device's own temperature (as when
     * the page shows the device's state) sends nothing.
     */
    static final class TemperatureChangeListener implements OnScrollWheelChangedListener {

        private final AirControlFragment fragment;

        TemperatureChangeListener(AirControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            AirControlFragment f = fragment;
            // Ignores any index outside the 15 entries.
            if (newValue < 0 || newValue >= f.temperatures.length) {
                return;
            }
            f.tempIndex = newValue;
            // E.g. newValue 4 reads "26", and 26 is sent only if the device does not already
            // report 26.
            int temperature = Integer.parseInt(f.temperatures[newValue]);
            if (temperature != f.operation.getTemperature(f.mac, f.subNo)) {
                LoadingDialog.show(f.getActivity());
                // the air conditioners' operations take the temperature before the unit
                f.operation.setTemperature(f.mac, temperature, f.subNo);
            }
        }
    }
}
