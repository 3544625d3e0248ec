/*
 * Sets or cancels a shutdown timer, in whole hours, on one of two device kinds chosen by the
 * productCode extra: isMc selects MCOperation, otherwise CNOperation is used for reads and
 * commands. init fills a 1 to 24 hour wheel, then calls refreshState, which reads online, power,
 * timer and remaining-hours attributes and sets the status text, wheel and buttons. The confirm
 * and cancel clicks show LoadingDialog and send a command. onHostStatusChange then closes the
 * dialog and refreshes, while onCommandResult reacts only to failures. The other device callbacks
 * only log.
 */
package com.galdarix.uhome.starbox.device.airmagic;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.other.CNOperation;
import com.galdarix.starbox.lib.uhomelib.udev.other.MCOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_air_cube_timing_setting)
public class AirCubeTimingSettingActivity extends StarboxLibBaseActivity {

  private static final String TAG = AirCubeTimingSettingActivity.class.getSimpleName();

  @ViewById
  TextView titleText;

  @ViewById
  WheelView hourWheel;
  @ViewById
  TextView statusText;
  @ViewById
  Button onButton;
  @ViewById
  Button offButton;

  /**
   * Written by refreshState and read by onConfirmClick.
   */
  private boolean isPowered;

  @Extra
  String deviceMac;

  @Extra
  String productCode;

  @Bean
  MCOperation mcOperation;

  @Bean
  CNOperation cnOperation;

  private ArrayWheelAdapter<String> hourAdapter;

  /**
   * The strings "01" to "24", filled in init.
   */
  private String[] hourValues;

  private boolean isMc;

  /**
   * True only during the refreshState call made from init.
   */
  private boolean firstLoad = true;

  private <T> void setupWheel(WheelView wheel, ArrayWheelAdapter<T> adapter, T[] values) {
    // Uses text size 40 and 3 visible items.
    setupWheel(wheel, adapter, values, 40, 3);
  }

  private <T> void setupWheel(WheelView wheel, ArrayWheelAdapter<T> adapter, T[] values, int size,
      int count) {
    // A new adapter is built from values on each call, and the wheel does not wrap around.
    adapter = new ArrayWheelAdapter<T>(this, values);
    adapter.setTextSize(size);
    adapter.setTextColor(getResources().getColor(R.color.black));

    wheel.setCyclic(false);
    wheel.setIsDrawItemBackground(false);
    wheel.setIsDrawBackgroundGrid(false);
    wheel.setVisibleItems(count);
    wheel.setSelectedItemColor(true);
    wheel.setmCenterColor(getResources().getColor(R.color.temperature_purple));
    wheel.setmExtroColor(getResources().getColor(R.color.gray));
    wheel.setViewAdapter(adapter);
  }

  private void selectItem(WheelView wheel, String value, String[] values) {

    // Compares numerically, so "5" matches "05", and the first match wins. When nothing matches or
    // a value is not numeric, the wheel keeps its current item; a parse error is only printed.
    try {
      for (int i = 0; i < values.length; i++) {
        if (Integer.parseInt(value) == Integer.parseInt(values[i])) {
          wheel.setCurrentItem(i);
          break;
        }
      }
    } catch (NumberFormatException e) {

      e.printStackTrace();
    }
  }

  private void setWheelEnabled(WheelView wheel, boolean enabled) {

    wheel.setEnabled(enabled);

    if (enabled) {
      wheel.setmCenterColor(getResources().getColor(R.color.temperature_purple));
      wheel.setmExtroColor(getResources().getColor(R.color.gray));

    } else {

      // The disabled grey is the same as the one the control fragment uses.
      wheel.setmCenterColor(Color.rgb(210, 210, 210));
      wheel.setmExtroColor(Color.rgb(210, 210, 210));
    }
  }

  private void selectHour(String hour) {

    selectItem(hourWheel, hour, hourValues);
  }

  private void refreshState() {

    boolean isOnline = false;

    if (isMc) {
      isPowered = mcOperation.isPowerOn(deviceMac, Device.NONE_SUB_NO);
      isOnline = mcOperation.isOnline(deviceMac, Device.NONE_SUB_NO);
    } else {
      isPowered = cnOperation.isPowerOn(deviceMac, Device.NONE_SUB_NO);
      isOnline = cnOperation.isOnline(deviceMac, Device.NONE_SUB_NO);

    }

    // Both conditions must hold for the wheel and onButton to be enabled.
    if (isOnline && isPowered) {

      String times = isMc ? getTimerTimes() : getTimerTimes();

      if (isPowered) {
        onButton.setEnabled(true);
        setWheelEnabled(hourWheel, true);

        if (isMc) {

        }

        // When the timer attribute equals 321000, a prompt is shown in place of a countdown and
        // offButton is hidden.
        if ("321000".equals(times)) {

          statusText.setText("请设置定时时间");
          statusText.setVisibility(View.VISIBLE);

          offButton.setVisibility(View.INVISIBLE);

        } else {

          int remainingHours = Integer.parseInt(getRemainingHours());

          // Only the first load moves the wheel, so later status pushes do not overwrite the
          // user's choice. A remaining value of 0 gives "0", which matches none of 1 to 24, so the
          // wheel stays where it is.
          if (firstLoad) {
            // first time load in here
            selectHour(remainingHours + "");
          }

          String statustxt;
          // Zero remaining hours is shown as 1, and any other count as itself; both are in blue
          // and followed by getModeName.
          if (remainingHours == 0) {
            statustxt = "<font color='blue'>1</font>小时内关闭" + getModeName();
          } else {
            statustxt = "<font color='blue'>" + remainingHours + "</font>小时后关闭" + getModeName();
          }

          statusText.setText(Html.fromHtml(statustxt));
          statusText.setVisibility(View.VISIBLE);

          offButton.setVisibility(View.VISIBLE);
        }
      }

    } else {

      statusText.setVisibility(View.VISIBLE);
      // When the device is both offline and off, the offline text wins.
      statusText.setText(!isOnline ? "设备不在线" : "设备已关闭");

      offButton.setVisibility(View.INVISIBLE);

      onButton.setEnabled(false);
      setWheelEnabled(hourWheel, false);
    }

  }

  private String getModeName() {
    return isMc ? "空气魔方" : "净化魔方";
  }

  private String getRemainingHours() {
    // Both device kinds use attribute 221007.
    return isMc ? mcOperation.getAttributeValue(deviceMac, "221007").get(Device.NONE_SUB_NO)
        : cnOperation.getAttributeValue(deviceMac, "221007").get(Device.NONE_SUB_NO);
  }

  private String getTimerTimes() {

    // The timer attribute code differs by kind: 221006 on MC and 22100e on CN.
    return isMc ? mcOperation.getAttributeValue(deviceMac, "221006").get(Device.NONE_SUB_NO)
        : cnOperation.getAttributeValue(deviceMac, "22100e").get(Device.NONE_SUB_NO);
  }

  @AfterViews
  public void init() {

    titleText.setText("定时关机");

    hourValues = new String[24];

    // Counts i from 1 to 24 and zero-pads single digits, for example i=7 gives "07" and i=12 gives
    // "12".
    for (int i = 1; i <= hourValues.length; i++) {
      if (i < 10) {
        hourValues[i - 1] = "0" + i;
      } else {
        hourValues[i - 1] = "" + i;
      }
    }

    // Exact string equality; a null productCode gives false, which selects CNOperation.
    isMc =
        "111c120024000810330200118999990000000000000000000000000000000000"
            .equals(this.productCode);

    setupWheel(hourWheel, hourAdapter, hourValues);

    refreshState();

    // Cleared after the first refreshState, so later refreshes leave the wheel alone.
    firstLoad = false;
  }

  @Click(R.id.button_back)
  void onBackClick(View sender) {
    this.finish();
  }

  @Click(R.id.btn_sure)
  public void onConfirmClick() {

    // Removes the zero padding, for example "05" becomes 5 and then "5".
    String hour = "" + Integer.parseInt(hourValues[hourWheel.getCurrentItem()]);
    LoadingDialog.show(this);

    if (isMc) {
      // The second argument is the negation of isPowered as last read by refreshState.
      mcOperation.setTimerTime(deviceMac, isPowered ? false : true, hour);
    } else {
      cnOperation.setTimerTime(deviceMac, isPowered ? false : true, hour);
    }
  }

  @Click(R.id.btn_cancle)
  public void onCancelClick() {

    LoadingDialog.show(this);

    if (isMc) {
      mcOperation.setTimerNone(deviceMac);
    } else {
      cnOperation.setTimerNone(deviceMac);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Reports pause and resume to the Umeng analytics agent.
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onBusinessMessageIn(BizPushConcreteBean bean) {

    Log.i(TAG, bean.toString());
  }

  @Override
  public void onCommandResult(uSDKErrorConst errorConst) {

    Log.i(TAG, "onCommandResult" + errorConst);

    // On success the dialog stays up until onHostStatusChange closes it.
    if (uSDKErrorConst.RET_USDK_OK != errorConst) {

      LoadingDialog.dismiss();
      ToastUtil.show(this, R.string.string_op_error);
    }
  }

  @Override
  public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> alarms) {

    Log.i(TAG, "onHostAlarm" + alarms.toString());

  }

  @Override
  public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> statuses) {

    Log.i(TAG, "onHostOnlineChange " + statuses.toString());

  }

  @Override
  public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> attributes) {

    // Only this callback closes the dialog and refreshes. Online changes are just logged, so a new
    // online state appears only at the next refreshState.
    LoadingDialog.dismiss();

    Log.i(TAG, "onHostStatusChange" + attributes.toString());
    refreshState();
  }

  @Override
  public void onHostUnBind(HashMap<String, String> devices) {

    Log.i(TAG, devices.toString());
  }

  @Override
  public void onSubAlarm(DeviceAlarmMessage message) {

    Log.i(TAG, "onSubAlarm" + message.toString());
  }

  @Override
  public void onSubOnlineChange(DeviceOnlineMessage message) {

    Log.i(TAG, "onSubOnlineChange" + message);

  }

  @Override
  public void onSubStatusChange(DeviceAttrMessage message) {

    Log.i(TAG, "onSubStatusChange" + message);

  }

}
