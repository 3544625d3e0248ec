/*
 * Shows the device's intelligent settings as a list of switches and sends each change to the
 * current device. On start it builds the rows, binds them to IntelligentSettingListViewAdapter,
 * reads the device's current attributes and sets each switch from them. Toggling a row runs
 * handleItemClicked, which sends the matching command and remembers the item; onCommandResult then
 * closes the loading indicator and, on failure, flips that item back. Attribute pushes arrive
 * through onAttributeChange and take the same refreshUI path. The activity and the adapter share
 * one list, so a switch flipped in the adapter is already visible here.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.OpValue;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 智能设置
 */
@EActivity(R.layout.activity_intelligentsetting_layout)
public class IntelligentSettingActivity extends StarboxLightActivity {

    @ViewById(R.id.listView)
    ListView listView;
    //智能控制
    static final int SWITH_INDEX_INTELLIGENT = 0;
    //睡眠控制
    static final int SWITH_INDEX_GOOD_SLEEP = 1;
    //智能除湿
    static final int SWITH_INDEX_SMART_DEHUMI = 2;
    //智能电量
    static final int SWITH_INDEX_SMART_POWER = 3;
    //冷暖选择
    static final int SWITH_INDEX_SMART_MODE_SELECT = 4;
    @ViewById(R.id.title)
    TextView title;
    /**
     * Its length sets how many rows getIntelligentInfoInitList builds, one per icon, in the order
     * of the index constants above.
     */
    Integer[] itemIconArrays = {R.drawable.ic_set_smart, R.drawable.ic_set_sleep, R.drawable.ic_set_humidity, R.drawable.ic_set_power};

    @StringArrayRes(R.array.intelligent_setting_item)
    String[] itemTitleArrays;
    @StringArrayRes(R.array.intelligent_setting_item_desc)
    String[] itemDescArrays;
    /**
     * The one list of rows, handed by reference to the adapter; row positions match the
     * SWITH_INDEX constants, which refreshUI and handleItemClicked rely on.
     */
    private List<IntelligentItemInfo> infoList = new ArrayList<IntelligentItemInfo>();
    private IntelligentSettingListViewAdapter adapter;
    // The item whose toggle command is waiting for onCommandResult.
    private IntelligentItemInfo pendingInfo;

    /**
     * 房间ID
     */
    @Extra
    String roomId;
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    OpValue opValue;
    /**
     * Set in init only when the user device manager has a current device; it and operation
     * otherwise stay null, which handleItemClicked checks before sending anything.
     */
    Device currentDevice;
    StarBoxOperation operation;

    @AfterViews
    void init() {
        title.setText(R.string.intelligence_setting);
        adapter = new IntelligentSettingListViewAdapter(this);
        adapter.setData(getIntelligentInfoInitList());
        listView.setAdapter(adapter);
        //获取星盒设备
        currentDevice = userDeviceManager.getCurrDevice();
        if (currentDevice != null) {
            // Builds the operation object from the fixed type identifier string and casts it to
            // StarBoxOperation, the type whose set methods the handlers below call.
            operation = (StarBoxOperation) OperationFactory.generateOperation(this, "111c1200240008100d8101504018030000000000000000000000000000000000");
            // Reads the attribute snapshot, a map keyed by sub-number, and passes this
            // sub-device's entry to refreshUI so the switches start from the device state rather
            // than all off.
            refreshUI((HashMap<String, uSDKDeviceAttribute>) operation.getAllAttribute(currentDevice.getMac(), currentDevice.getSubNo()).get(currentDevice.getSubNo()));
        }
        adapter.setOnSwitchChange(new IntelligentSettingListViewAdapter.OnSwitchChange() {
            @Override
            public void change(IntelligentItemInfo info) {
                handleItemClicked(info);
            }
        });
        adapter.setOnSlectChange(new IntelligentSettingListViewAdapter.OnSelectChange() {
            @Override
            public void change(IntelligentItemInfo info, int j) {
                // The indicator shown here is closed by onCommandResult or, if setMode throws
                // (including when no device was found), in the catch below; choice 0 maps to cool
                // and any other value to heat.
                Loading.show(IntelligentSettingActivity.this);
                try {
                    operation.setMode(currentDevice.getMac(), currentDevice.getSubNo(), j == 0 ? ACOperation.AcMode.COOL : ACOperation.AcMode.HEAT);
                } catch (Exception e) {
                    ToastUtil.showToast(IntelligentSettingActivity.this, "操作失败");
                    Loading.close();
                }
            }
        });
        adapter.setOnViewClick(new IntelligentSettingListViewAdapter.OnViewClick() {
            @Override
            public void click(View view) {
                // Reacts only when the device is offline; a tap on an online row does nothing
                // here, since the switch itself carries the change.
                if (!opValue.isConnect(currentDevice)) {
                    ToastUtil.showToast(IntelligentSettingActivity.this, "当前设备离线，操作失败");
                }
            }
        });
    }

    /**
     * 处理Switch点击事件
     *
     * @param info 被切换的设置项
     */
    protected void handleItemClicked(IntelligentItemInfo info) {
        if (operation != null && currentDevice != null) {
            Loading.show(this);
            // The adapter has already written the new on/off value into info before calling back,
            // so itemSwitch is the state to send; the row position picks which command.
            int index = infoList.indexOf(info);
            boolean itemSwitch = infoList.get(index).itemSwitch;
            // Remembered so onCommandResult can undo this item's change; a second toggle before
            // the result arrives replaces it.
            pendingInfo = infoList.get(index);
            switch (index) {
                case SWITH_INDEX_INTELLIGENT:
                    operation.setSwitchSmartControl(currentDevice.getMac(), itemSwitch, currentDevice.getSubNo());
                    break;
                case SWITH_INDEX_SMART_DEHUMI:
                    operation.setSwitchDeHumi(currentDevice.getMac(), itemSwitch, currentDevice.getSubNo());
                    break;
                case SWITH_INDEX_SMART_MODE_SELECT:
                    operation.setSwitchCoolOrWarn(currentDevice.getMac(), itemSwitch, currentDevice.getSubNo());
                    break;
                case SWITH_INDEX_GOOD_SLEEP:
                    operation.setSwitchSleepControl(currentDevice.getMac(), itemSwitch, currentDevice.getSubNo());
                    break;
                case SWITH_INDEX_SMART_POWER:
                    operation.setSwitchPower(currentDevice.getMac(), itemSwitch, currentDevice.getSubNo());
                    break;
            }
        } else {
            ToastUtil.showToast(this, "不存在指定设备");
        }
    }

    /**
     * 设置内容初始化
     *
     * @return 初始化后的设置项列表
     */
    private List<IntelligentItemInfo> getIntelligentInfoInitList() {
        // The settings of this screen are the ones with an icon; the shared title and description
        // arrays hold more (the older screens' settings).
        for (int i = 0; i < itemIconArrays.length; i++) {
            IntelligentItemInfo info = new IntelligentItemInfo();
            info.itemTitle = itemTitleArrays[i];
            info.itemDes = itemDescArrays[i];
            info.itemSwitch = false;
            info.itemIcon = itemIconArrays[i];
            // add(i, …) on the growing list appends, so row i matches icon i; this runs once from
            // init, and another call would add a second set of rows.
            infoList.add(i, info);
        }
        return infoList;
    }

    @Click(R.id.image_back)
    void exit() {
        finish();
    }

    @Override
    public void onAttributeChange(uSDKDevice device) {
        super.onAttributeChange(device);
        if (device != null) {
            refreshUI(device.getAttributeMap());
        }
    }

    /**
     * Each of the four known attribute keys turns its row on only when the value equals the single
     * on-value string, so any other value turns it off; other keys are ignored. A null map leaves
     * the switches unchanged but still updates whether they take taps and redraws.
     */
    void refreshUI(HashMap<String, uSDKDeviceAttribute> attributeMap) {
        if (attributeMap != null) {
            Set<String> keySet = attributeMap.keySet();
            for (String key : keySet) {
                if ("20d00E".equals(key)) {
                    infoList.get(SWITH_INDEX_INTELLIGENT).itemSwitch = attributeMap.get(key).getAttrvalue().equals("30d001");
                }
                if ("20d00F".equals(key)) {
                    infoList.get(SWITH_INDEX_GOOD_SLEEP).itemSwitch = attributeMap.get(key).getAttrvalue().equals("30d001");
                }
                if ("20d00G".equals(key)) {
                    infoList.get(SWITH_INDEX_SMART_DEHUMI).itemSwitch = attributeMap.get(key).getAttrvalue().equals("30d001");
                }
                if ("20d00H".equals(key)) {
                    infoList.get(SWITH_INDEX_SMART_POWER).itemSwitch = attributeMap.get(key).getAttrvalue().equals("30d001");
                }
            }
        }
        // The enabled flag must be set before setData, since the adapter applies it only while
        // binding rows.
        adapter.setSwitchButtonEnable(opValue.isConnect(currentDevice));
        adapter.setData(infoList);
    }

    @Override
    public void onCommandResult(uSDKErrorConst errorConst) {
        Loading.close();
        // On failure the pending item is flipped back: a switch turned on (itemSwitch true) whose
        // command fails becomes false, and the redraw shows it off again. On success the adapter
        // already shows the new state, so no redraw is needed.
        if (errorConst != uSDKErrorConst.RET_USDK_OK) {
            if (pendingInfo != null) {
                pendingInfo.itemSwitch = !pendingInfo.itemSwitch;
            }
            adapter.setData(infoList);
        }
        // Cleared in both cases so a later result with no toggle pending changes nothing.
        pendingInfo = null;
    }
}
