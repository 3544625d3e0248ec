/*
 * Shows and controls an air device whose MAC comes from the fragment arguments. refresh reads
 * online state, power, PM value, humidity, wind level and mode from the injected MCOperation, then
 * paints the CustomView, the text colours and the five mode check boxes. User actions go the other
 * way: mode clicks pass through onModeCheckClick and selectMode, and wind clicks arrive through
 * the AirControlListener callbacks from CustomView. Each of these shows LoadingDialog and sends a
 * command through MCOperation. The dialog is closed and the screen re-read in the device
 * callbacks, or in onCommandResult when a command fails.
 */
package com.galdarix.uhome.starbox.device.airmagic;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.other.MCCommand;
import com.galdarix.starbox.lib.uhomelib.udev.other.MCOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.AirControlListener;
import com.galdarix.uhome.starbox.device.CustomView;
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

@EFragment(R.layout.fragment_aircube_control)
public class AirCubeControlFragment extends StarBoxLibBaseFragment implements AirControlListener {

  private static final String TAG = AirCubeControlFragment.class.getSimpleName();

  @ViewById
  CustomView controlView;
  @ViewById
  TextView pmValue;
  @ViewById
  TextView wetText;
  @ViewById
  TextView pmLabel;
  @ViewById
  TextView wetLabel;

  @ViewById
  CheckBox smartCheck;
  @ViewById
  CheckBox clearCheck;
  @ViewById
  CheckBox wetCheck;
  @ViewById
  CheckBox jiashiCheck;
  @ViewById
  CheckBox windCheck;

  @Bean
  MCOperation operation;

  /**
   * The array order defines the mode index used throughout. Indexes 0 to 4 match the five check
   * boxes in modeChecks order, and indexes 5 and 6 are combined modes that have no box of their
   * own.
   */
  private MCCommand.Mode[] modes = {MCCommand.Mode.AUTO, MCCommand.Mode.PURIFY, MCCommand.Mode.DEHUMI,
      MCCommand.Mode.HUMI, MCCommand.Mode.AIR, MCCommand.Mode.PURIFY_DEHUMI, MCCommand.Mode.PURIFY_HUMI};

  /**
   * Filled in init; entry i is the box for modes[i], for i from 0 to 4.
   */
  private CheckBox[] modeChecks;

  private String mac;

  // Combined modes check both the purify box and the matching humidity box.
  private void updateModeChecks(int index) {

    // Example: index 5 gives {1,2}, so clearCheck and wetCheck are checked and the rest cleared.
    // Index -1 (mode not recognised) takes the first branch and gives {-1,-1}, which matches no
    // box, so every box is cleared.
    int[] targetModes = new int[2];

    if (index < 5) {
      targetModes = new int[]{index, -1};
    } else if (index == 5) {
      targetModes = new int[]{1, 2};
    } else if (index == 6) {
      targetModes = new int[]{1, 3};
    }

    for (int i = 0; i < modeChecks.length; i++) {
      modeChecks[i].setChecked(containsMode(targetModes, i));
    }
  }

  /**
   * Linear search that is true if mode appears anywhere in the array. The -1 placeholder can never
   * match, because box indexes start at 0.
   */
  private boolean containsMode(int[] modes, int mode) {

    boolean found = false;

    for (int i = 0; i < modes.length; i++) {
      if (modes[i] == mode) {
        found = true;
        break;
      }
    }

    return found;
  }

  @Click({R.id.chkSmart, R.id.chkClear, R.id.chkWet, R.id.chkJiashi, R.id.chkWind})
  public void onModeCheckClick(View v) {
    CheckBox c = (CheckBox) v;
    // A CheckBox has already toggled by the time its click listener runs, so checked is the new
    // state. A click that unchecks a box sends nothing, and the box stays unchecked until the next
    // updateModeChecks or refresh.
    boolean checked = c.isChecked();
    switch (v.getId()) {
      case R.id.chkSmart:
        if (checked) {
          // The dialog stays up until a device callback, or a failed onCommandResult, dismisses
          // it.
          LoadingDialog.show(getActivity());
          selectMode(0);
        }
        break;
      case R.id.chkClear:
        if (checked) {
          LoadingDialog.show(getActivity());
          selectMode(1);
        }
        break;
      case R.id.chkWet:
        if (checked) {
          LoadingDialog.show(getActivity());
          selectMode(2);
        }

        break;
      case R.id.chkJiashi:
        if (checked) {
          LoadingDialog.show(getActivity());
          selectMode(3);
        }
        break;
      case R.id.chkWind:

        if (checked) {
          LoadingDialog.show(getActivity());
          selectMode(4);

        }

        break;
      default:
        break;
    }

  }

  /**
   * Compares the device's current mode attribute with each mode's command value from MCOperation.
   * Returns the first matching index into modes, or -1 when none match.
   */
  private int currentModeIndex() {

    int selected = -1;

    String modeValue = getModeAttribute();

    for (int i = 0; i < this.modes.length; i++) {

      String value = this.operation.getModeCmdValue(this.modes[i]);
      if (value.equals(modeValue)) {
        selected = i;
        break;
      }
    }

    return selected;
  }

  // Purify combined with dehumidify or humidify switches to the combined mode.
  private void selectMode(int index) {

    // Merges the clicked box with the current mode. Current PURIFY (1) plus the box at index 2
    // gives 5, current PURIFY_DEHUMI (5) plus box 3 gives 6, and current DEHUMI (2) plus box 1
    // gives 5. Any other pair, for example current 5 with box 1, sends the clicked mode on its
    // own.
    int currentMode = currentModeIndex();

    if (currentMode == 1 && index == 2) {
      index = 5;
    } else if (currentMode == 1 && index == 3) {
      index = 6;
    } else if (currentMode == 5 && index == 3) {
      index = 6;
    } else if (currentMode == 6 && index == 2) {
      index = 5;
    } else if (currentMode == 2 && index == 1) {
      index = 5;
    } else if (currentMode == 3 && index == 1) {
      index = 6;
    }

    // The boxes are updated at once, before the device confirms. A failed command calls refresh in
    // onCommandResult, which repaints the boxes from the device state.
    this.operation.setMCMode(mac, modes[index]);
    updateModeChecks(index);
  }

  /**
   * These direction callbacks are empty, so no dialog is shown and no command is sent.
   */
  @Override
  public void setLeftRightWind(boolean turnOn) {

  }

  @Override
  public void setWindSpeedLow() {
    // The dialog is closed by a later device callback, not here.
    LoadingDialog.show(getActivity());
    this.operation.setMCWind(mac, MCCommand.Wind.LOW);
  }

  @Override
  public void setWindSpeedMid() {
    LoadingDialog.show(getActivity());
    this.operation.setMCWind(mac, MCCommand.Wind.MID);
  }

  @Override
  public void setWindSpeedHigh() {
    LoadingDialog.show(getActivity());
    this.operation.setMCWind(mac, MCCommand.Wind.HIGH);
  }

  @Override
  public void setWindSpeedAuto() {
    LoadingDialog.show(getActivity());
    this.operation.setMCWind(mac, MCCommand.Wind.AUTO);
  }

  @Override
  public void setUpDownWind(boolean turnOn) {
  }

  @Override
  public void onCommandResult(uSDKErrorConst errorConst) {
    // On success the dialog stays up until a status or online callback closes it. On failure the
    // dialog is closed and refresh undoes the boxes that selectMode checked ahead of time.
    if (errorConst != uSDKErrorConst.RET_USDK_OK) {
      LoadingDialog.dismiss();
      refresh();
    }
  }

  @Override
  public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> alarms) {
    // Alarms only close the dialog; the screen is not repainted.
    LoadingDialog.dismiss();
  }

  @Override
  public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> statuses) {
    LoadingDialog.dismiss();
    refresh();
  }

  @Override
  public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> attributes) {
    LoadingDialog.dismiss();
    refresh();
  }

  @Override
  public void onHostUnBind(HashMap<String, String> devices) {

  }

  @Override
  public void onSubAlarm(DeviceAlarmMessage message) {
    LoadingDialog.dismiss();
  }

  @Override
  public void onSubOnlineChange(DeviceOnlineMessage message) {
    LoadingDialog.dismiss();
    refresh();
  }

  @Override
  public void onSubStatusChange(DeviceAttrMessage message) {
    // Unlike the online change callback, this closes the dialog without calling refresh.
    LoadingDialog.dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs on every view teardown, after the base class teardown.
    controlView.stop();
  }

  @Override
  public void onBusinessMessageIn(BizPushConcreteBean bean) {

  }

  @AfterViews
  public void init() {
    // Routes the CustomView wind selections to the setWindSpeed methods of this fragment.
    this.controlView.setCallBack(this);
    this.controlView.setButtonsVisible(false);

    // getArguments returns null when no arguments were set; the builder in AirCubeControlFragment_
    // sets them.
    this.mac = getArguments().getString("mac");

    // Must be built before refresh, because refresh and updateModeChecks index into it.
    this.modeChecks = new CheckBox[]{smartCheck, clearCheck, wetCheck, jiashiCheck, windCheck};

    refresh();
  }

  private String getModeAttribute() {

    // Reads attribute 221003 of the main element; currentModeIndex compares this string against
    // the mode command values.
    String attrCode = "221003";
    int elCode = Device.NONE_SUB_NO;

    // The value is read from the attribute map under the element key -1000, as in updatePowerLevel.
    return operation.getAttributeValue(mac, attrCode).get(elCode);

  }

  private void refresh() {

    // Both conditions are needed to enable the controls. Otherwise every control is disabled and
    // greyed out, and no values are read.
    boolean isOnline = operation.isOnline(mac, Device.NONE_SUB_NO);
    boolean isPowerOn = operation.isPowerOn(mac, Device.NONE_SUB_NO);

    if (isOnline && isPowerOn) {
      this.controlView.setEnabled(true);
      // This also unchecks every box, so it must run before refreshModeChecks, which re-checks the
      // boxes from the device mode.
      setModeChecksEnabled(true);
      pmValue.setTextColor(getResources().getColor(R.color.temperature_purple));
      pmLabel.setTextColor(getResources().getColor(R.color.temperature_purple_low_translucent));
      wetLabel.setTextColor(getResources().getColor(R.color.temperature_purple_low_translucent));
      wetText.setTextColor(getResources().getColor(R.color.temperature_purple));

      String value = operation.getMCPMValue(getActivity(), mac);
      pmValue.setText(value);

      String wet = operation.getMCEnvironmentHumidity(mac);
      wetText.setText(wet + "%");

      updatePowerLevel();

      refreshModeChecks();

    } else {
      this.controlView.setEnabled(false);
      setModeChecksEnabled(false);

      // Light grey used for the disabled state; the timing activity uses the same grey for a
      // disabled wheel.
      int clr = Color.rgb(210, 210, 210);
      pmValue.setTextColor(clr);
      pmLabel.setTextColor(clr);

      wetLabel.setTextColor(clr);
      wetText.setTextColor(clr);
    }

  }

  /**
   * Always clears the checked state, whether enabling or disabling.
   */
  private void setModeChecksEnabled(boolean enabled) {
    for (int i = 0; i < modeChecks.length; i++) {
      modeChecks[i].setEnabled(enabled);
      modeChecks[i].setChecked(false);
    }

  }

  private void refreshModeChecks() {

    int index = currentModeIndex();
    updateModeChecks(index);
  }

  private void updatePowerLevel() {

    String attrCode = "221004";
    int elCode = Device.NONE_SUB_NO;

    // Maps attribute 221004 to one of four CustomView positions. A value not listed leaves the
    // current position unchanged.
    String value = operation.getAttributeValue(mac, attrCode).get(elCode);
    switch (value) {
      case "321002":
        controlView.setCurrOn(CustomView.POS_HIGH);
        break;
      case "321003":
        controlView.setCurrOn(CustomView.POS_MID);
        break;
      case "321004":
        controlView.setCurrOn(CustomView.POS_LOW);
        break;
      case "321000":
        controlView.setCurrOn(CustomView.POS_AUTO);
        break;
      default:
        break;
    }

  }

}
