/*
 * Lets the user set one device to on or off inside the scene being edited and writes that choice
 * into the scene held by sceneSingleBean. The device arrives as the bean extra, and init fills the
 * screen from it. A tap on either state card updates bean, then stores it in the scene: as an
 * answer entry, or as the scene's trigger when isTrigger is set. The delete row removes the entry
 * after a confirm dialog. Every path that changes the scene then returns to AddSceneActivity and
 * closes this screen.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.interactive.bean.AnswerBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean;
import com.galdarix.uhome.starbox.device.interactive.bean.TriggerBean;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvonor.iosdialog.widget.AlertDialog;

@EActivity(R.layout.activity_select_device_status)
public class SelectDeviceStatusActivity extends BaseActivity {
    @ViewById
    TextView home_sub_title, textview_device_off, textview_device_on;
    @ViewById
    ImageView bg_device_on, bg_device_off, imageview_device_on, imageview_device_off,
            imageview_on_selected, imageview_off_selected;
    @ViewById
    ViewGroup layout_delete;
    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;
    @Bean
    SceneSingleBean sceneSingleBean;
    /**
     * Only canDelete has an explicit initializer; the other two flags fall back to Java's default
     * of false.
     */
    @Extra
    boolean isFromZigbee, isTrigger, canDelete = false;
    @Extra
    SceneDeviceBean bean;

    @Click(R.id.home_left_btn)
    public void back() {
        finish();
    }

    @AfterViews
    public void init() {
        home_sub_title.setText(bean.getName());
        textview_device_on.setText(bean.getStatusOn());
        textview_device_off.setText(bean.getStatusOff());
        imageview_device_on.setImageResource(bean.getlargeIconOn());
        imageview_device_off.setImageResource(bean.getlargeIconOff());
        // The current on/off state of the device decides which card starts highlighted.
        initUI(bean.isOn());
    }

    /**
     * The chosen state shows its check mark and gets background level 1, and the other state gets
     * level 0. For example, status=false highlights the off card. The delete row is shown only
     * when canDelete is true and isFromZigbee is false.
     */
    private void initUI(boolean status) {
        if (status) {
            imageview_on_selected.setVisibility(View.VISIBLE);
            imageview_off_selected.setVisibility(View.GONE);
            bg_device_on.setImageLevel(1);
            bg_device_off.setImageLevel(0);
        } else {
            imageview_on_selected.setVisibility(View.GONE);
            imageview_off_selected.setVisibility(View.VISIBLE);
            bg_device_on.setImageLevel(0);
            bg_device_off.setImageLevel(1);
        }
        if (canDelete && !isFromZigbee) {
            layout_delete.setVisibility(View.VISIBLE);
        } else {
            layout_delete.setVisibility(View.GONE);
        }
    }

    @Click(R.id.bg_device_on)
    public void clickOn() {
        // The state must be set first, because addSceneDevice copies bean.isOn() into the new
        // entry.
        bean.setOn(true);
        addSceneDevice();
        // With CLEAR_TOP and SINGLE_TOP, an AddSceneActivity already in the task is brought back
        // and the screens above it are dropped, instead of a new copy being stacked.
        AddSceneActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        finish();
    }

    @Click(R.id.bg_device_off)
    public void clickOff() {
        bean.setOn(false);
        addSceneDevice();
        AddSceneActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
        finish();
    }

    @Click(R.id.layout_delete)
    public void deleteDevice() {
        // The cancel listener is empty, so cancelling leaves the scene unchanged.
        new AlertDialog(this).builder().setTitle("提示").setMsg("是否要删除该设备？").setNegativeButton(getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a trigger the whole scene holder gets clean(), not a single entry; for an
                // answer only the matching entry is removed.
                if (isTrigger) {
                    deleteTrigger();
                } else {
                    deleteFromScene();
                }
                AddSceneActivity_.intent(SelectDeviceStatusActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                finish();
            }
        }).show();
    }

    public void deleteTrigger() {
        sceneSingleBean.clean();
    }

    /**
     * Finds the first answer whose subMacId equals the device id and passes it to removeAll. The
     * loop breaks right after the list is changed outside the iterator, so the iterator is never
     * advanced on the changed list.
     */
    void deleteFromScene() {
        List<AnswerBean> answerlist = sceneSingleBean.getBean().getAnswerBeanList();

        for (Iterator<AnswerBean> iterator = answerlist.iterator(); iterator.hasNext(); ) {
            List<AnswerBean> remove = new ArrayList<>();
            AnswerBean answerBean = iterator.next();
            if (bean.getDeviceId().equals(answerBean.getSubMacId())) {
                remove.add(answerBean);
                answerlist.removeAll(remove);
                break;
            }

        }
    }

    /**
     * For an answer, builds a fresh entry, then replaces the entry with the same subMacId or
     * appends it. Example: the list holds ids A and B; choosing off for B overwrites index 1, and
     * choosing C adds it at index 2.
     */
    private void addSceneDevice() {
        if (!isTrigger) {
            AnswerBean answerBean = new AnswerBean();
            answerBean.setSubMacId(bean.getDeviceId());
            answerBean.isPowerOn = bean.isOn();
            // A ZigBee device carries its zigbee object; any other device carries its device
            // object.
            if (bean.isZigbeeDevice()) {
                answerBean.setZigbee(bean.getZigbee());
            } else {
                answerBean.setDevice(bean.getDevice());
            }
            boolean isExist = false;
            List<AnswerBean> list = sceneSingleBean.getBean().getAnswerBeanList();
            for (int i = 0, count = list.size(); i < count; i++) {
                AnswerBean aBean = list.get(i);
                if (answerBean.getSubMacId().equals(aBean.getSubMacId())) {
                    list.set(i, answerBean);
                    isExist = true;
                    break;
                }
            }
            // No entry with this subMacId was found, so the new one is appended.
            if (!isExist) {//此设备在联动里不存在，新增
                list = sceneSingleBean.getBean().getAnswerBeanList();
                list.add(answerBean);
            }
        } else {
            // A trigger always takes the zigbee object and the on/off state. The device's mac is
            // also stored as the scene's StarBox mac.
            TriggerBean triggerBean = new TriggerBean();
            triggerBean.setZigbee(bean.getZigbee());
            triggerBean.setOn(bean.isOn());
            sceneSingleBean.getBean().setTriggerBean(triggerBean);
            sceneSingleBean.getBean().setStarBoxMac(bean.getMac());
        }
    }
}
