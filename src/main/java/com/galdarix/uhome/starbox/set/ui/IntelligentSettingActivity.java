/*
 * Shows a list of smart settings for the first sub-device of the current device and sends an
 * attribute command to it when a row's switch changes. onCreate caches the current device and its
 * first sub-device and builds the rows from that sub-device's switch state. The adapter callback
 * checks live readiness, then handleItemClicked maps the row position to an attribute key and
 * sends it through USDKDeviceManager, as one attribute or, for row 4 switched off, as a full
 * attribute group. Failures and sub-device change notifications rebuild the rows from the cached
 * sub-device on the UI thread. The change listener is registered in onResume and cleared in
 * onPause.
 */
package com.galdarix.uhome.starbox.set.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 智能设置界面
 */
public class IntelligentSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = IntelligentSettingActivity.class.getSimpleName();
    private ImageButton backButton;
    private TextView titleText;
    private ListView listView;
    private IntelligentSettingListViewAdapter adapter;
    /**
     * The same list object is handed to the adapter and rebuilt in place by
     * getIntelligentInfoList, so the adapter's reference stays valid; an item's index here is the
     * row position handleItemClicked switches on.
     */
    private List<IntelligentItemInfo> infoList = new ArrayList<IntelligentItemInfo>();
    private String[] itemTitleArrays;
    private String[] itemDescArrays;
    /**
     * Entry i is the main switch for title i, so its order must match the title array and the
     * cases in handleItemClicked.
     */
    private boolean[] itemSwitches;
    /**
     * Fixed length of 7; only index 4 (cooling/heating) is set true, which gives that row its two
     * option switches.
     */
    private boolean[] hasSonItems = new boolean[7];
    /**
     * Read once in onCreate and not refreshed afterwards, unlike mCurrentComplexDevice, which the
     * change listener replaces.
     */
    private Device mCurrentDevice;
    private ComplexDevice mCurrentComplexDevice;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligentsetting_layout);
        itemTitleArrays = getResources().getStringArray(R.array.intelligent_setting_item);
        mCurrentDevice = StartBoxDeviceManager.getInstance().getCurrentDevice();
        if (mCurrentDevice != null) {
            // When the current device is null this field stays null, so getIntelligentInfoList
            // uses its fallback switch values and shows a second toast.
            mCurrentComplexDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
        } else {
            ToastUtil.showToast(this, "设备不在线");
        }
        itemDescArrays = getResources().getStringArray(R.array.intelligent_setting_item_desc);
        // Must be set before init, because init builds the rows and reads hasSonItems.
        hasSonItems[4] = true;
        init();
    }

    private void init() {
        backButton = (ImageButton) findViewById(R.id.leftIconBtn);
        backButton.setBackgroundResource(R.drawable.bind_back_button_selector);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.intelligence_setting);
        findViewById(R.id.rightTextBtn).setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new IntelligentSettingListViewAdapter(this, getIntelligentInfoList());
        listView.setAdapter(adapter);
        adapter.setOnSettingItemInfoChange(new IntelligentSettingListViewAdapter.OnSettingItemInfoChange() {
            // Readiness is checked on the live manager state, not the cached fields, and requires
            // the first sub-device's status to equal STATUS_READY. Otherwise the failure listener
            // is called directly: for example, toggling row 0 while the sub-device is not ready
            // shows the offline toast and rebuilds the list from mCurrentComplexDevice, which puts
            // the switch back to the device's state.
            @Override public void chenge(IntelligentItemInfo info) {
                Logger.i(TAG, "info=" + info.itemTitle);
                if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
                    && StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null
                    && StartBoxDeviceManager.getInstance()
                    .getCurrentDevice()
                    .getmFirstSubDevice()
                    .getStatus() != null && StartBoxDeviceManager.getInstance()
                    .getCurrentDevice()
                    .getmFirstSubDevice()
                    .getStatus()
                    .equals(uSDKDeviceStatusConst.STATUS_READY)) {
                    handleItemClicked(info);
                } else {
                    android.util.Log.e(TAG, "Device is null");
                    if (mOnExcuteOrderCompletedListener != null) {
                        mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
                    }
                }
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // Registered only while the activity is in the foreground, so sub-device changes refresh
        // the list only while it is visible.
        StartBoxDeviceManager.getInstance().setCurrentSubDeviceChangeListenr(mChangeListenr);
    }

    @Override protected void onPause() {
        super.onPause();
        // Clearing the listener stops the manager from calling into this activity while it is
        // paused or gone.
        StartBoxDeviceManager.getInstance().setCurrentSubDeviceChangeListenr(null);
    }

    /**
     * Rows 0–3, 5 and 6 each send one attribute key whose value depends only on itemSwitch; row 4
     * needs a group command when switched off. Returns early if no device was cached in onCreate.
     */
    protected void handleItemClicked(IntelligentItemInfo info) {
        if (mCurrentDevice == null) {
            Logger.e(TAG, "mCurrentDevice == null");
            return;
        }
        // IntelligentItemInfo does not override equals, so indexOf matches by reference; an object
        // not in the current list gives -1 and reaches the default branch.
        int positon = infoList.indexOf(info);
        Logger.i(TAG, "info=" + info.itemTitle + ",position = " + positon);
        switch (positon) {
            case 0:
                //智能控制
                if (info.itemSwitch) {
                    // On sends value 30d001 and off sends 30d000 to the row's key; rows 1–3, 5 and
                    // 6 follow the same pattern with their own keys.
                    sendOrder("20d00E", "30d001");
                } else {
                    sendOrder("20d00E", "30d000");
                }
                break;
            case 1:
                //智能睡眠
                if (info.itemSwitch) {
                    sendOrder("20d00F", "30d001");
                } else {
                    sendOrder("20d00F", "30d000");
                }
                break;
            case 2:
                //智能湿度
                if (info.itemSwitch) {
                    sendOrder("20d00G", "30d001");
                } else {
                    sendOrder("20d00G", "30d000");
                }
                break;
            case 3:
                //智能关机
                if (info.itemSwitch) {
                    sendOrder("20d00H", "30d001");
                } else {
                    sendOrder("20d00H", "30d000");
                }
                break;
            case 4:
                //智能制冷/制热
                Logger.i(TAG, "info.content1Switch=" + info.content1Switch);
                Logger.i(TAG, "info.content2Switch=" + info.content2Switch);
                // Switching on needs only the row's key; switching off also carries the chosen
                // option and the other 20d attributes in one group command.
                if (info.itemSwitch) {
                    sendOrder("20d00I", "30d001");
                } else {
                    uSDKDeviceAttribute a0 = new uSDKDeviceAttribute("20d00I", "30d000");
                    uSDKDeviceAttribute a1 = null;
                    // Only exactly one selected option produces a replacement for 20d002: option 1
                    // gives 30d001, option 2 gives 30d004; both or neither leaves a1 null, so the
                    // device's current 20d002 value is copied unchanged.
                    if (info.content1Switch && !info.content2Switch) {
                        a1 = new uSDKDeviceAttribute("20d002", "30d001");
                    } else if (!info.content1Switch && info.content2Switch) {
                        a1 = new uSDKDeviceAttribute("20d002", "30d004");
                    }
                    ComplexDevice mDevice = null;
                    // Re-reads the live first sub-device instead of using mCurrentComplexDevice,
                    // so the copied attributes reflect the manager's current state.
                    if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
                        mDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
                    }
                    if (mDevice == null) {
                        android.util.Log.e(TAG, "Device is null");
                        if (mOnExcuteOrderCompletedListener != null) {
                            mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
                        }
                        return;
                    }
                    // 组合命令:复制当前所有 20d 属性,并替换被修改的项
                    ArrayList<uSDKDeviceAttribute> cmd = new ArrayList<uSDKDeviceAttribute>();
                    HashMap<String, uSDKDeviceAttribute> attr = mDevice.getComplexDevice().getAttributeMap();
                    // HashMap iteration order is unspecified, so the group order is arbitrary;
                    // only keys starting with 20d are kept, and a0 and a1 enter the group only in
                    // place of keys already present in the map.
                    Iterator<Map.Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, uSDKDeviceAttribute> entry = iter.next();
                        String key = entry.getKey();
                        uSDKDeviceAttribute val = entry.getValue();
                        if (key.startsWith("20d")) {
                            if (key.equals("20d00I")) {
                                cmd.add(a0);
                                continue;
                            } else if (key.equals("20d002") && a1 != null) {
                                cmd.add(a1);
                                continue;
                            }
                            // The empty-value default is written into the attribute object held in
                            // the device's own map, not into a copy made here.
                            if (TextUtils.isEmpty(val.getAttrvalue())) {
                                val.setAttrvalue("30d000");
                            }
                            cmd.add(val);
                        }
                    }
                    android.util.Log.i(TAG, "sendSubDeviceSettingCmd cmdsize = " + cmd.size());
                    // The group is sent only when exactly 45 attributes were collected; with any
                    // other count nothing is sent and the switches are reloaded from the device state.
                    if (cmd.size() == 45) USDKDeviceManager.getInstance()
                        .sendSubDeviceGroupOrder(mDevice, cmd, mOnExcuteOrderCompletedListener, "3");
                    else refreshSettingButtons();
                }
                break;
            case 5:
                //声音设置
                if (info.itemSwitch) {
                    sendOrder("20d00g", "30d001");
                } else {
                    sendOrder("20d00g", "30d000");
                }
                break;
            case 6:
                //情景感应
                if (info.itemSwitch) {
                    sendOrder("20d00n", "30d001");
                } else {
                    sendOrder("20d00n", "30d000");
                }
                break;
            default:
                Logger.e(TAG, "unkown IntelligentItemInfo error : " + Arrays.toString(itemTitleArrays));
                break;
        }
    }

    /**
     * Clears and refills infoList from mCurrentComplexDevice, or from fixed defaults when it is
     * null, and returns that same list object. The loop indexes hasSonItems and itemSwitches, both
     * of length 7, so the title and description arrays must have no more than 7 entries.
     */
    private List<IntelligentItemInfo> getIntelligentInfoList() {
        infoList.clear();
        if (mCurrentComplexDevice != null) {
            //初始化数据
            itemSwitches = new boolean[] {
                mCurrentComplexDevice.isSmartControlSwitch(), mCurrentComplexDevice.isSmartGoodSleepSwitch(),
                mCurrentComplexDevice.isSmartHumuditySwitch(), mCurrentComplexDevice.isSmartShutdownSwitch(),
                mCurrentComplexDevice.isSmartCoolheatSwitch(), mCurrentComplexDevice.isMute(),
                mCurrentComplexDevice.isSceneLighting()
            };
        } else {
            ToastUtil.showToast(this, "当前设备不在线");
            // Fallback when no sub-device is known: the first five switches are off and the last
            // two are on.
            itemSwitches = new boolean[] { false, false, false, false, false, true, true };
        }
        Logger.i(TAG, "getIntelligentInfoList = " + Arrays.toString(itemSwitches));
        for (int i = 0; i < itemTitleArrays.length; i++) {
            IntelligentItemInfo info = new IntelligentItemInfo();
            info.itemTitle = itemTitleArrays[i];
            info.itemDes = itemDescArrays[i];
            info.hasSonItem = hasSonItems[i];
            info.itemSwitch = itemSwitches[i];
            if (hasSonItems[i]) {
                info.content1 = "制冷";
                info.content2 = "制热";
                if (mCurrentComplexDevice != null) {
                    // The two option switches are always opposite, driven by one boolean from the
                    // device; the fallback selects option 1.
                    info.content1Switch = mCurrentComplexDevice.isSmartCoolheatSelect();
                    info.content2Switch = !mCurrentComplexDevice.isSmartCoolheatSelect();
                } else {
                    info.content1Switch = true;
                    info.content2Switch = false;
                }
            }
            // Adding at index i right after clear places each item at the end, so list order
            // equals array order.
            infoList.add(i, info);
        }
        return infoList;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIconBtn:
                finish();
                break;
        }
    }

    /**
     * Posted to the UI thread because the adapter must be notified there, while this runs from
     * device callbacks as well as clicks.
     */
    private void refreshSettingButtons() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                // With no cached sub-device the rows are left as they are and only the offline tip
                // is shown.
                if (mCurrentComplexDevice != null) {
                    getIntelligentInfoList();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(IntelligentSettingActivity.this, R.string.offline_tip);
                }
            }
        });
    }

    private void sendOrder(String attr, String attrvalue) {
        // Checks the cached sub-device, which the change listener may have replaced since
        // onCreate.
        if (mCurrentComplexDevice == null || mCurrentComplexDevice.getComplexDevice() == null) {
            ToastUtil.showToast(IntelligentSettingActivity.this, R.string.offline_tip);
            return;
        }
        ArrayList<uSDKDeviceAttribute> cmd = new ArrayList<uSDKDeviceAttribute>();
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(attr, attrvalue);
        cmd.add(attribute);
        Logger.i(TAG,
            "cmd size = " + cmd.size() + cmd.toString() + " , deviceId = " + mCurrentComplexDevice.getDeviceNumber());
        // The manager gets the single attribute and the shared completion listener, whose failure
        // path reloads the switches.
        USDKDeviceManager.getInstance().setSubDeviceSettingComd(attribute, mOnExcuteOrderCompletedListener);
    }

    private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener =
        new USDKDeviceManager.OnExcuteOrderCompletedListener() {
        @Override public void onExcuteSuccess() {
            Logger.i(TAG, "命令执行成功");
        }

        // Every failure shows the same offline tip whatever the error code; refreshSettingButtons
        // posts its own runnable, so the rows are rebuilt after this one finishes.
        @Override public void onExcuteFailed(final uSDKErrorConst error) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    ToastUtil.showToast(IntelligentSettingActivity.this, R.string.offline_tip);
                    refreshSettingButtons();
                }
            });
            Logger.i(TAG, "命令执行失败===value" + error.getValue() + ",name=" + error.name());
        }
    };
    private StartBoxDeviceManager.OnCurrentSubDeviceChangeListenr mChangeListenr =
        new StartBoxDeviceManager.OnCurrentSubDeviceChangeListenr() {
        // The passed device is ignored and the first sub-device is read again from the manager; if
        // the current device is null, the old cached sub-device and rows are kept.
        @Override public void onSubDeviceChanged(ComplexDevice complexDeviceListenr) {
            Logger.i(TAG, "mChangeListenr onSubDeviceChanged ");
            if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
                mCurrentComplexDevice =
                    StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
                refreshSettingButtons();
            }
        }
    };
}
