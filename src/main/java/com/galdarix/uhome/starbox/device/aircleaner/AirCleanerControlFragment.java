/*
 * Drives an air cleaner's control screen for the device whose mac arrives in the fragment
 * arguments. Wind-speed callbacks and clicks on three mode checkboxes send commands through
 * cnOperation, each first showing a loading dialog. Device events and failed command results
 * dismiss that dialog and call refreshState. refreshState either enables the controls and shows
 * PM, humidity, wind position and mode, or greys everything out when the device is offline or
 * powered off. Mode numbers index the modes array: updateModeChecks turns a number into checked
 * boxes, and setMode merges a click with the current mode.
 */
package com.galdarix.uhome.starbox.device.aircleaner;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.other.CNCommand;
import com.galdarix.starbox.lib.uhomelib.udev.other.CNOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.CustomView;
import com.galdarix.uhome.starbox.device.AirControlListener;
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
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_aircleaner_control)
public class AirCleanerControlFragment extends StarBoxLibBaseFragment implements
        AirControlListener {
    private static final String TAG = AirCleanerControlFragment.class
            .getSimpleName();

    @ViewById
    CustomView controlView;
    @ViewById
    TextView pmValueText;
    @ViewById
    TextView humidityText;
    @ViewById
    TextView pmLabelText;
    @ViewById
    TextView humidityLabelText;
    @ViewById(R.id.chkSmart)
    CheckBox smartCheckBox;
    @ViewById(R.id.chkAnion)
    CheckBox anionCheckBox;
    @ViewById(R.id.chkSleep)
    CheckBox sleepCheckBox;

    /**
     * Boxes in the order smart, anion, sleep; position i stands for mode number i + 1 in
     * updateModeChecks, matching the numbers onModeClick passes to setMode.
     */
    private CheckBox[] checkBoxes;

    @Bean
    CNOperation cnOperation;
    @Bean
    UserDeviceManager userDeviceManager;

    /**
     * Device address from the "mac" argument; every command and attribute read in this class
     * targets it, with the no-sub-device number where one is needed.
     */
    private String mac;

    /**
     * A mode's position here is the mode number used throughout: 0 clears all boxes, 1 to 3 match
     * one box each, 4 and 5 match two boxes, and 6 to 9 check none. getCurrentModeIndex searches
     * in this order and setMode sends modes[index], so reordering changes both what is sent and
     * what is shown.
     */
    private CNCommand.Mode modes[] = new CNCommand.Mode[] {
            CNCommand.Mode.NONE,
            CNCommand.Mode.INTELL,
            CNCommand.Mode.STER,
            CNCommand.Mode.SLEEP,
            CNCommand.Mode.AUTO_STER,
            CNCommand.Mode.SLEEP_STER,
            CNCommand.Mode.FRESH,
            CNCommand.Mode.HUMI_CLEAN,
            CNCommand.Mode.AIR_CLEAN,
            CNCommand.Mode.SPEED_PURI
    };

    @AfterViews
    public void init() {
        controlView.setCallBack(this);
        controlView.setSwitchVisible(false);

        mac = getArguments().getString("mac");
        // Built here rather than at declaration because the checkbox fields are null until the
        // views are bound; it must exist before refreshState, which reaches it through
        // setControlsEnabled.
        checkBoxes = new CheckBox[]{smartCheckBox, anionCheckBox, sleepCheckBox};
        refreshState();
    }

    @Override
    public void setWindSpeedHigh() {
        // The dialog stays up until a device event or a failed onCommandResult dismisses it; a
        // successful result alone does not.
        LoadingDialog.show(getActivity());
        cnOperation.setCNWind(mac, CNCommand.Wind.HIGH);
    }

    @Override
    public void setWindSpeedMid() {
        LoadingDialog.show(getActivity());
        cnOperation.setCNWind(mac, CNCommand.Wind.MID);
    }

    @Override
    public void setWindSpeedLow() {
        LoadingDialog.show(getActivity());
        cnOperation.setCNWind(mac, CNCommand.Wind.LOW);
    }

    @Override
    public void setWindSpeedAuto() {
        LoadingDialog.show(getActivity());
        cnOperation.setCNWind(mac, CNCommand.Wind.AUTO);
    }

    /**
     * Maps a mode number to the box numbers to check, then checks exactly those boxes. Numbers
     * below 4, including -1 from an unmatched mode, select one box or none; 4 and 5 select pairs;
     * anything from 6 up leaves checked as zeros, which match no box, so all are cleared.
     */
    private void updateModeChecks(int modeIndex) {
        int[] checked = new int[2];

        if (modeIndex < 4) {
            checked[0] = modeIndex;
            checked[1] = -1;
        } else if (modeIndex == 4) {
            checked[0] = 1;
            checked[1] = 2;
        } else if (modeIndex == 5) {
            checked[0] = 2;
            checked[1] = 3;
        }
        // Example: mode 5 gives checked {2, 3}; box 0 tests 1 and stays off, boxes 1 and 2 test 2
        // and 3 and turn on, so anion and sleep are checked.
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setChecked(containsValue(checked, i + 1));
        }
    }

    private boolean containsValue(int[] checked, int value) {
        boolean contains = false;


        for (int j = 0; j < checked.length; j++) {
            if (checked[j] == value) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    @Click({R.id.chkSmart, R.id.chkAnion, R.id.chkSleep})
    public void onModeClick(View view) {
        // Read after the click has toggled the box, so unchecking a box sends no command; it stays
        // unchecked locally until the next refresh redraws it from the device.
        boolean checked = ((CheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.chkSmart:
                if (checked) {
                    LoadingDialog.show(getActivity());
                    setMode(1);
                }
                break;

            case R.id.chkAnion:
                if (checked) {
                    LoadingDialog.show(getActivity());
                    setMode(2);
                }
                break;

            case R.id.chkSleep:
                if (checked) {
                    LoadingDialog.show(getActivity());
                    setMode(3);
                }
                break;

        }
    }

    /**
     * Merges the clicked mode with the current one: smart with anion gives 4 and anion with sleep
     * gives 5, in either order. Every other pair, such as smart then sleep, replaces the current
     * mode with the clicked one.
     */
    private void setMode(int modeIndex) {
        int currentModeIndex = getCurrentModeIndex();

        if (currentModeIndex == 1 && modeIndex == 2) {
            modeIndex = 4;
        } else if (currentModeIndex == 2 && modeIndex == 1) {
            modeIndex = 4;
        } else if (currentModeIndex == 2 && modeIndex == 3) {
            modeIndex = 5;
        } else if (currentModeIndex == 3 && modeIndex == 2) {
            modeIndex = 5;
        }

        // Checks are set at once from the number sent, before the device confirms; the next
        // refreshState redraws them from the reported mode.
        cnOperation.setCNMode(mac, modes[modeIndex]);
        updateModeChecks(modeIndex);
    }

    /**
     * Also unchecks every box, so in the online branch of refreshState syncModeChecks must run
     * after this to restore them.
     */
    private void setControlsEnabled(boolean enabled) {
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setEnabled(enabled);
            checkBoxes[i].setChecked(false);
        }
    }

    private void refreshState() {
        Device d = userDeviceManager.getUserDevice(mac, Device.NONE_SUB_NO);
        // Asks an operation chosen by the device's type id to fetch all attributes; the values
        // shown below are read through cnOperation.
        OperationFactory.generateOperation(getActivity(), d.getTypeId())
                        .getAllAttribute(d.getMac(), d.getSubNo());

        boolean isOnline = cnOperation.isOnline(mac, Device.NONE_SUB_NO);
        boolean isPowerOn = cnOperation.isPowerOn(mac, Device.NONE_SUB_NO);
        if (isOnline && isPowerOn) {
            controlView.setEnabled(true);
            setControlsEnabled(true);
            pmValueText.setTextColor(getResources().getColor(R.color.temperature_purple));
            pmLabelText.setTextColor(getResources()
                            .getColor(R.color.temperature_purple_low_translucent));
            humidityLabelText.setTextColor(getResources()
                            .getColor(R.color.temperature_purple_low_translucent));
            humidityText.setTextColor(getResources().getColor(R.color.temperature_purple));

            String pmValue = cnOperation.getCNPMValue(mac);
            pmValueText.setText(pmValue);

            String humidityValue = cnOperation.getCNEnvironmentHumidity(mac);
            humidityText.setText(humidityValue + "%");

            updateSpeedLevel();
            syncModeChecks();
        } else {
            controlView.setEnabled(false);
            setControlsEnabled(false);
            // One light grey for values and labels; the PM and humidity text keeps its last value.
            int color = Color.rgb(210, 210, 210);
            pmValueText.setTextColor(color);
            pmLabelText.setTextColor(color);
            humidityLabelText.setTextColor(color);
            humidityText.setTextColor(color);
        }
    }

    /**
     * Reads the mode attribute from the map entry under key -1000.
     */
    private String getModeAttribute() {
        return cnOperation.getAttributeValue(mac, "221003").get(Device.NONE_SUB_NO);
    }

    /**
     * Linear search of modes for the command value equal to the device's mode attribute. Returns
     * the first matching index, or -1 when none matches; updateModeChecks shows -1 as no box
     * checked, and setMode treats it as no mode to merge with.
     */
    private int getCurrentModeIndex() {
        String currMode = getModeAttribute();
        int index = -1;

        for (int i = 0; i < modes.length; i++) {
            if (cnOperation.getModeCmdValue(modes[i]).equals(currMode)) {
                index = i;
                break;
            }
        }

        return index;
    }

    private void syncModeChecks() {
        int currentModeIndex = getCurrentModeIndex();
        updateModeChecks(currentModeIndex);
    }

    /**
     * Each of four speed codes moves the control to one position; any other value leaves its
     * current position unchanged.
     */
    private void updateSpeedLevel() {
        String speedAttr = cnOperation.getAttributeValue(mac, "221004").get(Device.NONE_SUB_NO);
        switch (speedAttr) {
        case "321000":
            controlView.setCurrOn(CustomView.POS_HIGH);
            break;
        case "321001":
            controlView.setCurrOn(CustomView.POS_MID);
            break;
        case "321002":
            controlView.setCurrOn(CustomView.POS_LOW);
            break;
        case "321004":
            controlView.setCurrOn(CustomView.POS_AUTO);
            break;
        default:
            break;
        }
    }

    @Override
    public void setLeftRightWind(boolean turnOn) {
    }

    @Override
    public void setUpDownWind(boolean turnOn) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controlView.stop();
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean msg) {
    }

    @Override
    public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> deviceStatusUpdatedMap) {
        // A host status change ends the wait for a pending command and redraws from the device's
        // current state.
        LoadingDialog.dismiss();
        refreshState();
    }

    @Override
    public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> deviceAlarmUpdatedMap) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> DeviceOnlineStatusMap) {
        LoadingDialog.dismiss();
        refreshState();
    }

    @Override
    public void onHostUnBind(HashMap<String, String> unBindStatusMap) {
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage msg) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSubAlarm(DeviceAlarmMessage msg) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage msg) {
        LoadingDialog.dismiss();
        refreshState();
    }

    @Override
    public void onCommandResult(uSDKErrorConst ret) {
        // On success the dialog stays up and the screen is unchanged until a status event arrives;
        // on failure both are reset from the device state.
        if (ret != uSDKErrorConst.RET_USDK_OK) {
            LoadingDialog.dismiss();
            refreshState();
        }
    }

}
