/*
 * Application-wide store of scenes, each pairing one trigger device with its answer devices, plus
 * helpers that build the device lists a scene editor offers. addItem merges scenes parsed from a
 * device command into an in-memory list keyed by the trigger's sub number, and getSceneByZigbee,
 * getTriggers and getTriggerDevices read that list. getAnswerDevices and getDeviceRoomNameByMac
 * instead read the host's children and zigbee devices, leaving out any already chosen in the
 * shared SceneSingleBean.
 */
package com.galdarix.uhome.starbox.device.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneItemBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Singleton scope: SceneManager_.getInstance_ creates one instance per process, so every caller
 * shares the scene list.
 */
@EBean(scope = EBean.Scope.Singleton)
public class SceneManager {

    @RootContext
    Context mContext;

    @Bean
    UserDeviceManager userDeviceManager ;

    @Bean
    SceneSingleBean sceneSingleBean;

    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;

    private List<SceneItemBean> sceneItemBeanList = new ArrayList<>();

    /**
     * Returns the live list itself, so callers see later changes, and any edits they make reach
     * the manager.
     */
    public List<SceneItemBean>  getSceneItemBeanList(){
        return sceneItemBeanList;
    }

    /**
     * Parses a scene from mac and command, then either updates it in place, adds it, or removes
     * it. For example, with scenes stored for trigger sub numbers A and B, a new scene for B
     * replaces B at its index, and one for C is appended at the end.
     */
    public void addItem(String mac, String command, boolean isDelete) {
        SceneItemBean scene = SceneItemBean.getInstance(mContext,mac, command);
        // 只处理有触发设备且有回复设备的场景
        if (scene != null && scene.getTriggerBean().getZigbee() != null) {
            // A scene with an empty answer list is ignored, even when isDelete asks to remove
            // it.
            if(scene.getAnswerBeanList() != null && scene.getAnswerBeanList().size() > 0) {
                int size = sceneItemBeanList.size();
                if (!isDelete) {
                    boolean isExist = false;
                    for (int i = 0; i < size; i++) {
                        SceneItemBean bean = sceneItemBeanList.get(i);
                        if (bean.getTriggerBean().getSubNo().equals(scene.getTriggerBean().getSubNo())) {
                            sceneItemBeanList.set(i, scene);
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        sceneItemBeanList.add(scene);
                    }
                } else {
                    // Removal does not match by sub number; List.remove takes out the first
                    // element equal to the parsed scene and changes nothing when no element is
                    // equal.
                    sceneItemBeanList.remove(scene);
                }
            }
        }
    }

    /**
     * Linear scan that returns the first scene whose trigger zigbee id equals the argument, or
     * null when none does.
     */
    public SceneItemBean getSceneByZigbee(String deivceId){
        for(SceneItemBean itemBean : sceneItemBeanList){
            if(itemBean.getTriggerBean().getZigbee().getId().equals(deivceId))
                return itemBean;
        }
        return null;
    }

    public List<BaseZigbee> getTriggers(){
        List<BaseZigbee> list = new ArrayList<>();
        for(SceneItemBean itemBean : sceneItemBeanList){
            list.add(itemBean.getTriggerBean().getZigbee());
        }
        return list;
    }

    /**
     * Only the types Z1, Z2, Z7 and Z8 can trigger a scene; each check is null-safe on the type.
     */
    public boolean isTriggerDevice(BaseZigbee zigbee){
        return "Z1".equals(zigbee.getType())
                || "Z2".equals(zigbee.getType())
                || "Z7".equals(zigbee.getType())
                || "Z8".equals(zigbee.getType());
    }

    /**
     * Offers each trigger-capable zigbee device that is not already a stored scene's trigger; the
     * exclusion relies on the devices' equals through List.contains.
     */
    public List<SceneDeviceBean> getTriggerDevices(){
        List<SceneDeviceBean> listData = new ArrayList<>();
        List<BaseZigbee> zigbeeList = zigbeeDeviceManager.getZigbeeList();
        List<BaseZigbee> triggers = getTriggers();
        for(BaseZigbee zigbee : zigbeeList){
            if(isTriggerDevice(zigbee) && !triggers.contains(zigbee)){
                listData.add(zigbee.getSceneDeviceBean());
            }
        }
        return listData;
    }

    /**
     * Builds the answer-device choices for one host, or returns null for an empty mac. The order
     * is fixed: at most one combined air-conditioner entry if any AC child is not yet an answer,
     * then each controllable zigbee device not yet an answer, then at most one combined fresh-air
     * entry on the same rule.
     */
    public List<SceneDeviceBean> getAnswerDevices(String hostMac){
        if (TextUtils.isEmpty(hostMac)) {
            return null;
        }else{
            List<BaseZigbee> zigbeeList = zigbeeDeviceManager.getHostDevZigbee(hostMac);
            List<Device> children = userDeviceManager.getHostDevChildren(hostMac);
            boolean hasAC = false;
            boolean hasFresh = false;
            List<SceneDeviceBean> listData = new ArrayList<>();
            for(Device device : children){
                if(device.getRealType() == Device.BIG_TYPE_AC
                        && !sceneSingleBean.containsAnswerDevice("1-" + device.getSubNo())){
                    hasAC = true;
                }
                if(Device.BIG_TYPE_FRESH_AIR == device.getRealType()
                        && !sceneSingleBean.containsAnswerDevice("1-" + device.getSubNo())){
                    hasFresh = true;
                }
            }
            if(hasAC){
                //添加空调
                SceneDeviceBean acBean = new SceneDeviceBean();
                acBean.name("空调").statusOn("打开").statusOff("关闭").listIconOn(R.drawable.icon_item_ac_on).listIconOff(R.drawable.icon_item_ac_off)
                        .midIconOn(R.drawable.ic_scene_mid_ac_on).midIconOff(R.drawable.ic_scene_mid_ac_off)
                        .largeIconOn(R.drawable.ic_scene_status_ac_on).largeIconOff(R.drawable.ic_scene_status_ac_off);
                // The combined entry carries the host mac and the type rather than one child;
                // getDeviceRoomNameByMac lists the individual children of that type.
                acBean.setMac(hostMac);
                acBean.setChecked(false);
                acBean.setTypeId(Device.BIG_TYPE_AC);
                listData.add(acBean);
            }
            for(int i = 0; i < zigbeeList.size(); i++){
                BaseZigbee zigbee = zigbeeList.get(i);
                if(zigbee.isControlAble() && !sceneSingleBean.containsAnswerDevice(zigbee.getDeviceId()))
                    listData.add(zigbee.getSceneDeviceBean());
            }
            if(hasFresh){
                SceneDeviceBean freshBean = new SceneDeviceBean();
                freshBean.name("新风机").statusOn("打开").statusOff("关闭").listIconOn(R.drawable.icon_item_ac_on).listIconOff(R.drawable.icon_item_ac_off)
                        .midIconOn(R.drawable.ic_scene_mid_ac_on).midIconOff(R.drawable.ic_scene_mid_ac_off)
                        .largeIconOn(R.drawable.ic_scene_status_ac_on).largeIconOff(R.drawable.ic_scene_status_ac_off);
                freshBean.setMac(hostMac);
                freshBean.setChecked(false);
                freshBean.setTypeId(Device.BIG_TYPE_FRESH_AIR);
                listData.add(freshBean);
            }
            return listData;
        }
    }

    /***
     *
     * @param typeId 0代表空调 3 代表新风机
     */
    public List<SceneDeviceBean> getDeviceRoomNameByMac(String hostMac, int typeId) {
        if (TextUtils.isEmpty(hostMac)) {
            return null;
        }

        List<Device> children = userDeviceManager.getHostDevChildren(hostMac);

        List<SceneDeviceBean> listData = new ArrayList<>();
        for (Device device : children) {
            //已是回复设备的从选择列表中过滤
            if(typeId == device.getRealType()
                    && !sceneSingleBean.containsAnswerDevice("1-" + device.getSubNo())){
                listData.add(SceneDeviceBean.deviceToBean(device));
            }
        }
        return listData;
    }

    public static void setAllUnChecked(List<SceneDeviceBean> listData) {
        for (SceneDeviceBean bean : listData) {
            bean.setChecked(false);
        }
    }

    /**
     * Drops all stored scenes; the manager itself remains and can be refilled through addItem.
     */
    public void clean(){
        if(sceneItemBeanList != null)
            sceneItemBeanList.clear();
    }
}
