/*
 * Settings screen listing switchable features for the current device, each a SettingItem built
 * from a title array and a description array; the first five positions map to device commands.
 * After the views are bound, initViews builds the items and attaches the adapter. When a device is
 * current, it also creates a StarBox operation and marks each switch from the device's attributes.
 * A tap on a switch or a row sends the opposite state to the device and shows a loading dialog,
 * which onCommandResult closes. Switch states change only when attributes arrive through
 * applyAttributes, at start or from onSubStatusChange.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@EActivity(R.layout.activity_intelligentsetting_layout)
public class IntelligentSettingActivity
  extends StarboxLibBaseActivity
{
  /**
   * Positions in items and in both string arrays; toggleItem and applyAttributes assume the arrays
   * list the features in this order, and applyAttributes needs at least five items.
   */
  static final int ITEM_COOL_OR_WARM = 4;
  static final int ITEM_DEHUMIDIFY = 2;
  static final int ITEM_POWER = 3;
  static final int ITEM_SLEEP = 1;
  static final int ITEM_SMART_CONTROL = 0;
  @ViewById(R.id.listView)
  ListView listView;
  @Extra
  String roomId;
  @StringArrayRes(R.array.intelligent_setting_item_desc)
  String[] settingDescs;
  @StringArrayRes(R.array.intelligent_setting_item)
  String[] settingItems;
  @ViewById(R.id.title)
  TextView titleView;
  @Bean
  UserDeviceManager deviceManager;
  /**
   * Set in initViews from the device manager; null when no device is current, in which case
   * toggleItem sends nothing.
   */
  Device currentDevice;
  Dialog loadingDialog;
  /**
   * Created only when a current device exists; toggleItem checks it before sending.
   */
  StarBoxOperation operation;
  private SettingItemAdapter adapter;
  /**
   * Single list shared by buildItems, the adapter, toggleItem and applyAttributes; toggleItem maps
   * an item back to its command by its index here.
   */
  private List<SettingItem> items = new ArrayList();
  
  /**
   * Adds one unchecked item per title, pairing title i with description i, so settingDescs must be
   * at least as long as settingItems. It adds to the existing list, so a second call would add a
   * second set.
   */
  private List<SettingItem> buildItems()
  {
    int i = 0;
    while (i < this.settingItems.length)
    {
      SettingItem settingItem = new SettingItem();
      settingItem.title = this.settingItems[i];
      settingItem.description = this.settingDescs[i];
      settingItem.checked = false;
      this.items.add(i, settingItem);
      i += 1;
    }
    return this.items;
  }
  
  @AfterViews
  void initViews()
  {
    this.titleView.setText(R.string.intelligence_setting);
    this.loadingDialog = DialogHelper.createProgressDialog(this);
    this.adapter = new SettingItemAdapter(this);
    this.adapter.setItems(buildItems());
    this.listView.setAdapter(this.adapter);
    this.currentDevice = this.deviceManager.getCurrDevice();
    if (this.currentDevice != null)
    {
      // The operation comes from OperationFactory for a fixed type identifier and is cast to
      // StarBoxOperation.
      this.operation = ((StarBoxOperation)OperationFactory.generateOperation(this, "111c1200240008100d8101504018030000000000000000000000000000000000"));
      // getAllAttribute returns attribute maps keyed by sub-device number. The entry for this
      // device's subNo gives the starting switch states; a missing entry passes null, which only
      // refreshes the adapter.
      applyAttributes(this.operation.getAllAttribute(this.currentDevice.getMac(), this.currentDevice.getSubNo()).get(this.currentDevice.getSubNo()));
    }
    // Both listeners route to toggleItem and are attached after the starting states are applied.
    this.adapter.setOnSwitchListener(new SettingSwitchListener(this));
    this.adapter.setOnItemClickListener(new SettingItemClickListener(this));
  }
  
  /**
   * Leaves checked unchanged and sends !checked (checked ^ true) to the device, so a switch now
   * off asks for on. Without a device or an operation it shows a toast and sends nothing.
   */
  protected void toggleItem(SettingItem settingItem)
  {
    if ((this.operation != null) && (this.currentDevice != null))
    {
      this.loadingDialog.show();
      // The item's index in items picks the command; an index outside 0–4 sends nothing.
      switch (this.items.indexOf(settingItem))
      {
      case ITEM_SMART_CONTROL: 
        // Smart control goes to every child of the host device with the current device's mac, each
        // with its own sub number, not only to the current device.
        for (Device device : this.deviceManager.getHostDevChildren(this.currentDevice.getMac())) {
          this.operation.setSwitchSmartControl(device.getMac(), settingItem.checked ^ true, device.getSubNo());
        }
        return;
      case ITEM_SLEEP: 
        this.operation.setSwitchSleepControl(this.currentDevice.getMac(), settingItem.checked ^ true, this.currentDevice.getSubNo());
        return;
      case ITEM_DEHUMIDIFY: 
        this.operation.setSwitchDeHumi(this.currentDevice.getMac(), settingItem.checked ^ true, this.currentDevice.getSubNo());
        return;
      case ITEM_POWER: 
        this.operation.setSwitchPower(this.currentDevice.getMac(), settingItem.checked ^ true, this.currentDevice.getSubNo());
        return;
      case ITEM_COOL_OR_WARM: 
        this.operation.setSwitchCoolOrWarn(this.currentDevice.getMac(), settingItem.checked ^ true, this.currentDevice.getSubNo());
        return;
      default: 
        return;
      }
    }
    ToastUtil.show(this, "不存在指定设备");
  }
  
  /**
   * Scans each attribute key and, for the five keys it knows, sets the matching item's checked to
   * whether the value equals one fixed value string. Unknown keys are ignored, and items whose key
   * is absent keep their state. For example, a map holding only the ITEM_SLEEP key with that value
   * sets items[1].checked to true. The adapter gets the items even when the map is null.
   */
  void applyAttributes(HashMap<String, uSDKDeviceAttribute> attributes)
  {
    if (attributes != null)
    {
      Iterator iterator = attributes.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        if ("20d00E".equals(key)) {
          this.items.get(ITEM_SMART_CONTROL).checked = "30d001".equals(attributes.get(key).getValue());
        }
        if ("20d00F".equals(key)) {
          this.items.get(ITEM_SLEEP).checked = "30d001".equals(attributes.get(key).getValue());
        }
        if ("20d00G".equals(key)) {
          this.items.get(ITEM_DEHUMIDIFY).checked = "30d001".equals(attributes.get(key).getValue());
        }
        if ("20d00H".equals(key)) {
          this.items.get(ITEM_POWER).checked = "30d001".equals(attributes.get(key).getValue());
        }
        if ("20d00I".equals(key)) {
          this.items.get(ITEM_COOL_OR_WARM).checked = "30d001".equals(attributes.get(key).getValue());
        }
      }
    }
    this.adapter.setItems(this.items);
  }
  
  /**
   * Closes the screen; the subclass wires this to the left_icon view.
   */
  @Click(2131362031)
  void onBackClick()
  {
    finish();
  }
  
  /**
   * Every command result closes the loading dialog. On failure the items are handed back
   * unchanged, so each switch shows its stored checked state again.
   */
  @Override
  public void onCommandResult(uSDKErrorConst errorConst)
  {
    this.loadingDialog.dismiss();
    if (errorConst != uSDKErrorConst.RET_USDK_OK) {
      this.adapter.setItems(this.items);
    }
  }
  
  /**
   * Only messages whose sub-device number string equals this device's subNo are applied; for
   * example, subNo 2 matches "2". The message tag is cast to uSDKComplexDevice.
   */
  @Override
  public void onSubStatusChange(DeviceAttrMessage message)
  {
    if ((message != null) && (((uSDKComplexDevice)message.getMessageTag()).getSubDeviceNumber().equals(String.valueOf(this.currentDevice.getSubNo())))) {
      applyAttributes(message.getMessageData());
    }
  }

  /**
   * A tap on an item's switch asks the device to turn it the other way.
   */
  static final class SettingSwitchListener implements SettingItemAdapter.OnSwitchListener
  {
    /**
     * Activity whose toggleItem handles the switch.
     */
    private final IntelligentSettingActivity activity;

    SettingSwitchListener(IntelligentSettingActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onSwitch(SettingItem item)
    {
      activity.toggleItem(item);
    }
  }

  /**
   * A tap on an item's row does the same as its switch.
   */
  static final class SettingItemClickListener implements SettingItemAdapter.OnItemClickListener
  {
    /**
     * Activity whose toggleItem handles the row tap.
     */
    private final IntelligentSettingActivity activity;

    SettingItemClickListener(IntelligentSettingActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public void onItemClick(SettingItem item)
    {
      activity.toggleItem(item);
    }
  }
}
