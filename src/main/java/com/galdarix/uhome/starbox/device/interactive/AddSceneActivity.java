/*
 * Screen for creating or editing one scene linkage: a trigger device, a list of answer devices and
 * an hour range when the scene is active. All of this lives in the injected SceneSingleBean, which
 * the list screen fills before opening an existing scene. onStart reads that bean again each time
 * the screen becomes visible, so changes made on the device selection screens appear on return.
 * init decides between add and edit mode and keeps a copy of the command string, so back can tell
 * whether anything changed. Save and delete send a command through op on a serial background queue
 * and close the screen on success, and onDestroy clears the shared bean.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.AndroidBug54971Workaround;
import com.galdarix.uhome.starbox.common.utils.DefaultSpaceDecoration;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.interactive.adapter.SceneAnswerDevListAdapter;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean;
import com.galdarix.uhome.starbox.device.interactive.bean.TriggerBean;
import com.galdarix.uhome.starbox.device.interactive.selecttime.AlertDialogSelectTime;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvonor.iosdialog.widget.AlertDialog;

@EActivity(R.layout.activity_add_scene)
public class AddSceneActivity extends BaseActivity {

    @ViewById
    TextView title;
    @ViewById
    TextView id_right_txt;
    @ViewById
    ImageView id_icon;
    @ViewById
    TextView id_name;
    @ViewById
    TextView id_status;

    @ViewById(R.id.recyclerview_device)
    RecyclerView recyclerview_device;

    @ViewById
    ViewGroup layout_trigger;
    @ViewById
    ViewGroup layout_add_trigger;
    @ViewById
    LinearLayout layout_delete;

    @ViewById(R.id.layout_select_time)
    LinearLayout layout_select_time;
    @ViewById
    TextView textview_start_time;
    @ViewById
    TextView textview_end_time;

    @ViewById
    TextView id_switch_status;

    @ViewById(R.id.togglebButton_time)
    ToggleButton togglebButton_time;
    /**
     * Active hours as whole numbers, with 24 standing for the end of the day. Saving treats equal
     * values as all day and stores them as 0–24.
     */
    int mStartTime = 0;
    int mEndTime = 0;
    /**
     * Follows the toggle. While true, saveScene ignores the picked hours and stores 0–24.
     */
    boolean isAllDay = false;

    @Bean
    BizRestClient bizRestClient;

    @Bean
    SceneSingleBean sceneSingleBean;

    SceneAnswerDevListAdapter adapter;

    @Extra
    boolean isFromZigbee;

    /**
     * Set once in init. Only in edit mode does onStart copy the stored hours into the toggle and
     * the time labels.
     */
    boolean isAddScene = false;

    /**
     * Command string as it was when the screen opened. back compares against it to spot unsaved
     * edits, and deleteScene sends it so the scene is removed in its saved form even after local
     * edits.
     */
    String oldSceneCommand = "";

    /**
     * Starts empty for the adapter. onStart replaces it with the bean's device list once a trigger
     * exists.
     */
    List<SceneDeviceBean> sceneDeviceBeanList = new ArrayList<>();

    @AfterViews
    public void init() {
        title.setText(R.string.string_scene_linkage);

        id_right_txt.setVisibility(View.VISIBLE);
        id_right_txt.setText("保存");

        adapter = new SceneAnswerDevListAdapter(this, sceneDeviceBeanList);
        recyclerview_device.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview_device.addItemDecoration(new DefaultSpaceDecoration(this, 6, DefaultSpaceDecoration.HORIZONTAL_LIST));
        recyclerview_device.setAdapter(adapter);


        // The all-day toggle hides the start and end pickers, because those hours are replaced by
        // 0–24 on save.
        togglebButton_time.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isAllDay) {
                AddSceneActivity.this.isAllDay = isAllDay;
                if (isAllDay) {
                    layout_select_time.setVisibility(View.GONE);
                } else {
                    layout_select_time.setVisibility(View.VISIBLE);
                }
            }
        });

        layout_delete.setVisibility(View.GONE);
        // Edit mode needs both a trigger and at least one answer device; anything less counts as a
        // new scene, and the delete row stays hidden.
        if (sceneSingleBean.getBean().getTriggerBean() != null && sceneSingleBean.getBean().getAnswerBeanList() != null && sceneSingleBean.getBean().getAnswerBeanList().size() > 0) {
            isAddScene = false;
            layout_delete.setVisibility(View.VISIBLE);
        } else {
            isAddScene = true;
        }
        // Snapshot taken after the mode check and before any edits, so it matches what the server
        // holds.
        oldSceneCommand = sceneSingleBean.getCommand();

        // Called with the root container view after the rest of the layout is set up.
        AndroidBug54971Workaround.assistActivity(findViewById(R.id.id_container));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TriggerBean triggerBean = sceneSingleBean.getBean().getTriggerBean();
        // mac is cleared and filled again only when a trigger exists. An empty mac therefore means
        // "no trigger chosen" to back, selectAnswerDevice and saveScene.
        mac = "";
        id_switch_status.setVisibility(View.GONE);
        if (triggerBean != null) {
            layout_add_trigger.setVisibility(View.GONE);
            layout_trigger.setVisibility(View.VISIBLE);
            id_switch_status.setVisibility(View.VISIBLE);

            mac = sceneSingleBean.getBean().getStarBoxMac();
            SceneDeviceBean sceneDeviceBean = triggerBean.getZigbee().getSceneDeviceBean();
            boolean isOn = triggerBean.isOn();
            id_icon.setImageResource(sceneDeviceBean.getmidIconByStatus(isOn));
            id_name.setText(sceneDeviceBean.getName());
            id_status.setText(sceneDeviceBean.getStatusByStatus(isOn));

            sceneDeviceBeanList = sceneSingleBean.getBean().getSceneDeviceList();
            adapter.setBeanList(sceneDeviceBeanList);

            if (!isAddScene) {
                // Stored 0–24, or equal start and end such as 8–8, both show as all day. A range
                // such as 8–18 shows "8:00" and "18:00" and seeds mStartTime and mEndTime, so
                // saving unchanged keeps the range.
                if ((triggerBean.getStartTime() == 0 && triggerBean.getEndTime() == 24) || triggerBean.getStartTime() == triggerBean.getEndTime()) {
                    togglebButton_time.toggleOn();
                    isAllDay = true;
                } else {
                    togglebButton_time.toggleOff();
                    isAllDay = false;
                    mStartTime = triggerBean.getStartTime();
                    mEndTime = triggerBean.getEndTime();
                    textview_start_time.setText(triggerBean.getStartTime() + ":00");
                    textview_end_time.setText(triggerBean.getEndTime() + ":00");
                }
            }
        } else {
            layout_add_trigger.setVisibility(View.VISIBLE);
            layout_trigger.setVisibility(View.GONE);

            // Without a trigger no answer devices are shown, even if the bean still holds some.
            adapter.setBeanList(null);
        }
    }

    @Click
    public void back() {
        // With no trigger there is nothing to lose, so the screen returns result 10 and closes.
        // With a trigger, result 10 is returned only when the command matches the snapshot.
        // Otherwise a confirm dialog appears, and confirming clears the bean and closes without
        // result 10, so the list screen reloads.
        if (!TextUtils.isEmpty(mac)) {
            if (oldSceneCommand.equals(sceneSingleBean.getCommand())) {
                setResult(10);
                finish();
            } else {
                new AlertDialog(this).builder()
                        .setTitle(getString(R.string.string_prompt))
                        .setMsg(getString(R.string.string_scene_quit_prompt))
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sceneSingleBean.clean();
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            setResult(10);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here means the next time this screen opens it starts from whatever the list
        // screen puts in the bean, not from leftover edits.
        sceneSingleBean.clean();
    }

    @Click(R.id.layout_add_trigger)
    public void selectTriggerDevice() {
        // Opens the selector in trigger mode. The choice comes back through the shared bean and is
        // read in onStart.
        SelectSceneDeviceActivity_.intent(this).isTrigger(true).start();
    }

    String mac;

    @Click(R.id.layout_add_device)
    public void selectAnswerDevice() {
        // Answer devices are chosen per trigger gateway, so the selector needs the trigger's mac.
        // Without a trigger the user is told to pick one first.
        if (TextUtils.isEmpty(mac)) {
            ToastUtil.showToast(this, "先选择触发设备");
            return;
        }
        SelectSceneDeviceActivity_.intent(this).isTrigger(false).mac(mac).start();
    }

    @Click(R.id.layout_trigger)
    public void editTrigger() {
        TriggerBean triggerBean = sceneSingleBean.getBean().getTriggerBean();
        // Copies the trigger's on/off state into the device bean, so the status screen opens
        // showing the state the trigger currently fires on.
        SceneDeviceBean sceneDeviceBean = triggerBean.getZigbee().getSceneDeviceBean().setOn(triggerBean.isOn());
        SelectDeviceStatusActivity_.intent(this)
                .isTrigger(true)
                .isFromZigbee(isFromZigbee)
                .canDelete(true)
                .bean(sceneDeviceBean)
                .start();
    }

    @Click(R.id.layout_save)
    public void saveScene() {
        // The trigger check requires a mac, a trigger and its zigbee part; the answer check
        // requires at least one answer device.
        if (TextUtils.isEmpty(mac) || sceneSingleBean.getBean().getTriggerBean() == null || sceneSingleBean.getBean().getTriggerBean().getZigbee() == null) {
            ToastUtil.showToast(this, "请选择触发设备");
            return;
        }
        if (sceneSingleBean.getBean().getAnswerBeanList() == null || sceneSingleBean.getBean().getAnswerBeanList().size() <= 0) {
            ToastUtil.showToast(this, "请选择响应设备");
            return;
        }
        // Both the all-day toggle and an empty range such as 6–6 are stored as 0–24.
        if (isAllDay) {
            mStartTime = 0;
            mEndTime = 24;
        }
        if (mStartTime == mEndTime) {
            mStartTime = 0;
            mEndTime = 24;
        }
        sceneSingleBean.getBean().getTriggerBean().setStartTime(mStartTime);
        sceneSingleBean.getBean().getTriggerBean().setEndTime(mEndTime);
        // The command is built after the hours are written into the trigger, so it carries them.
        // If the command is empty, nothing is sent and no loading indicator appears.
        String command = sceneSingleBean.getCommand();
        if (!TextUtils.isEmpty(command)) {
            Loading.show(this);
            op("setSceneMode", mac, command, "保存成功");
        }
    }

    @Click(R.id.layout_delete)
    public void deleteScene() {
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.string_prompt))
                .setMsg(getString(R.string.string_delete_scene_confirm))
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Loading.show(AddSceneActivity.this, getString(R.string.string_deleting_scene));
                        // Sends the snapshot rather than the current command, which may hold
                        // unsaved edits.
                        op("delSceneMode", mac, oldSceneCommand, "删除成功");
                    }
                })
                .show();
    }

    @Click({R.id.textview_start_time, R.id.textview_end_time})
    public void selectTime() {
        new AlertDialogSelectTime(this)
                .build()
                .startTime(mStartTime)
                .endTime(mEndTime)
                .setPositiveListener(new AlertDialogSelectTime.OnTimeSelectListener() {
                    @Override
                    public void onClick(int startTime, int endTime) {
                        mStartTime = startTime;
                        mEndTime = endTime;
                        // A picked end of 0 means midnight and becomes 24. For example, 22–0 is
                        // stored and shown as 22–24.
                        if (mEndTime == 0) {
                            mEndTime = 24;
                        }
                        textview_start_time.setText(ZigbeeUtils.convert(mStartTime) + ":00");
                        textview_end_time.setText(ZigbeeUtils.convert(mEndTime) + ":00");
                    }
                })
                .show();
    }

    /**
     * The serial "op" queue sends requests one at a time off the UI thread. On success the loading
     * indicator closes, a message shows and the screen finishes. On failure the screen stays open
     * so the user can retry.
     */
    @Background(serial = "op")
    public void op(String apiStr, String mac, String command, final String message) {
        bizRestClient.op(apiStr, command, mac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean haierBaseResultBean) {
                Loading.close();
                ToastUtil.showToast(AddSceneActivity.this, message);
                finish();
            }

            @Override
            public void fail(HaierRestClientException e) {
                Loading.close();
                ToastUtil.showToast(AddSceneActivity.this, R.string.string_op_error);
            }
        });
    }
}
