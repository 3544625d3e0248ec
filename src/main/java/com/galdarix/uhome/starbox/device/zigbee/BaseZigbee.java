/*
 * Common model for a Zigbee sub-device, parsed from an id string and a status value string whose
 * fields are separated by underscores. The constructor fills the parsed fields, calls the subclass
 * hook initSceneDeviceBean, and links the resulting SceneDeviceBean back to this device.
 * Subclasses decide the type, name, icons and meaning of on/off, while the base handles parsing,
 * ordering and identity. Equality and hashing rest on id alone, and compareTo gives a repeatable
 * order for device lists.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

import java.io.Serializable;

public abstract class BaseZigbee implements Serializable,Comparable{
    SDkPref_ pref;

    /**
     * 设备ID
     */
    public String id;

    /**
     * 设备类型
     */
    public String type;
    public boolean isOnline;
    public int iconResId;
    public String name;
    /**
     * Raw status string; field 1 is the online flag and field 2 is the device state read by
     * subclasses.
     */
    public String value;

    public String mac;
    public String subNo;
    public String deviceId;
    /**
     * Assigned by initSceneDeviceBean during construction; it is non-null when construction
     * finishes, since the constructor dereferences it.
     */
    protected SceneDeviceBean sceneDeviceBean;

    public SceneDeviceBean getSceneDeviceBean() {
        return sceneDeviceBean;
    }

    public void setSceneDeviceBean(SceneDeviceBean sceneDeviceBean) {
        this.sceneDeviceBean = sceneDeviceBean;
    }

    public BaseZigbee(Context context, String id, String value) {
        this.id = id;
        this.value = value;
        // Assigned before initSceneDeviceBean runs, so getName() inside that hook can use the
        // stored name.
        name = ZigbeeUtils.getZigbeeName(context, id);
        // Calls the subclass override before the subclass constructor body runs; the overrides
        // shown only return constants.
        iconResId = getIconResId();
        // For an id like "abc_Z3-2", mac becomes "abc".
        mac = getValueByIndex(id, 0);
        // Ids without an underscore leave subNo and deviceId null. With "abc_Z3-2", subNo is
        // "Z3-2" and deviceId is "2".
        if (id.contains("_")) {
            this.subNo = id.split("_")[1];
            deviceId = id.split("-")[1];
        }
        // The device is online only when ZigbeeUtils reports field 1 of the value as "1".
        isOnline = "1".equals(ZigbeeUtils.getValueByIndex(value, 1));

        // The override must assign sceneDeviceBean here, because the next lines dereference it.
        initSceneDeviceBean();
        sceneDeviceBean.setDeviceId(deviceId);
        sceneDeviceBean.setMac(mac);
        sceneDeviceBean.setZigbee(this);
        sceneDeviceBean.setZigbeeDevice(true);
        sceneDeviceBean.setChecked(false);
    }

    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("打开").statusOff("关闭").
                listIconOn(R.drawable.icon_item_z1_on).listIconOff(R.drawable.icon_item_z1_off).
                midIconOn(R.drawable.ic_scene_mid_z1_on).midIconOff(R.drawable.ic_scene_mid_z1_off)
                .largeIconOn(R.drawable.ic_scene_status_z1_on).largeIconOff(R.drawable.ic_scene_status_z1_off);
    }

    public abstract String getType();

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }


    public String getSubNo() {
        return subNo;
    }

    public void setSubNo(String subNo) {
        this.subNo = subNo;
    }

    public abstract int getIconResId();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public abstract boolean isControlAble();

    /**
     * Falls back to the subclass default when no stored name exists or the stored name is empty.
     */
    public String getName() {
        return TextUtils.isEmpty(name)?getDefaultName():name;
    }

    /**
     * ZigBee设备默认名称
     */
    public abstract String getDefaultName();

    public abstract boolean isPowerOn();

    /**
     * 比较规则
     * 先在线,在相同类型放到一起,在同类型后按照名称规则排序，确保每次顺序一样,最后按id排序
     */
    @Override
    public int compareTo(Object another) {
        int result = 0;
        // Arguments that are not BaseZigbee compare as equal (0).
        if(another instanceof  BaseZigbee) {
            if (isOnline() != (((BaseZigbee) another).isOnline)) {
                String thisOnline = isOnline ? "1" : "0";
                String anotherOnline = ((BaseZigbee) another).isOnline ? "1" : "0";
                // Reversing the operands puts online devices first: if this device is online and
                // the other is not, "0".compareTo("1") gives -1.
                result = anotherOnline.compareToIgnoreCase(thisOnline);
            } else if (!getType().equals(((BaseZigbee) another).getType())) {
                // Type codes are compared as strings, which groups devices of the same type
                // together.
                result = getType().compareTo(((BaseZigbee) another).getType());
            } else if (!getName().equals(((BaseZigbee) another).getName())) {
                result = getName().compareTo(((BaseZigbee) another).getName());
            } else {
                // Id is the final tie-breaker, so two devices with distinct ids never compare as 0
                // here.
                result = getId().compareTo(((BaseZigbee) another).getId());
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses id only, which matches hashCode.
        return (o instanceof BaseZigbee) ? this.id.equals(((BaseZigbee) o).id) : false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Returns the underscore-separated field at index, or "" when value is null or index is out of
     * range. String.split drops trailing empty fields, so "a_1_" yields only two fields and index
     * 2 gives "".
     */
    public String getValueByIndex(String value, int index){
        String result = "";
        String[] values ;
        if(null != value){
            values = value.split("_");
            if(index >= 0 && index < values.length){
                result = values[index];
            }
        }
        return result;
    }
}
