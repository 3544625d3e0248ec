/*
 * Keeps an in-memory cache of sub-devices attached to gateways and rebuilds it from attribute
 * status results. refreshZigbee takes each status entry whose name matches the sub-device id
 * pattern. It builds a BaseZigbee for each device command through BaseZigbeeFactory, marks it
 * online from its last-update time, and passes scene commands to SceneManager. It then replaces
 * that gateway's cached devices through updateZigbeeByMac. Lookups and updates all work on the one
 * zigbeeList, and the singleton scope gives callers a shared cache.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.manager.SceneManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * 用于管理附属于网关的设备
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class ZigbeeDeviceManager {
    /**
     * Shared cache of sub-devices across gateways; it is changed in place, so a list obtained from
     * getZigbeeList reflects later updates.
     */
    private List<BaseZigbee> zigbeeList = new ArrayList<>();

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;
    
    @Bean
    SceneManager sceneManager;
    
    /**
     * A null argument leaves the cache unchanged, while an empty list clears it.
     */
    public void setZigbeeList(List<BaseZigbee> zigs) {
        if (zigs != null) {
            zigbeeList.clear();
            zigbeeList.addAll(zigs);
        }
    }

    public List<BaseZigbee> getZigbeeList() {
        // Sorts the cache in place by BaseZigbee's natural order and returns the live list itself.
        Collections.sort(zigbeeList);
        return zigbeeList;
    }

    /**
     * 根据母设备mac获取子设备信息列表
     * 
     * @param mac
     * @return
     */
    public List<BaseZigbee> getHostDevZigbee(String mac) {
        // Returns null for an empty mac, which differs from the empty list returned when a
        // non-empty mac matches no device.
        List<BaseZigbee> devList = null;
        if (!TextUtils.isEmpty(mac)) {
            devList = new ArrayList<>();
            // 取出子设备
            for (BaseZigbee zigbee : zigbeeList) {
                if (mac.equals(zigbee.getMac())) {
                    devList.add(zigbee);
                }
            }
            Collections.sort(devList);
        }
        return devList;
    }

    /**
     * 根据设备id获取子设备信息
     * 
     * @param id
     * @return
     */
    public BaseZigbee getZigbee(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (BaseZigbee zigbee : zigbeeList) {
                if (zigbee.id.equals(id)) {
                    return zigbee;
                }
            }
        }
        return null;
    }

    /**
     * 批量更新zigbee设备
     * 
     * @param list
     */
    public void updateZigbee(List<BaseZigbee> list) {
        // The list itself must not be null, but null items are skipped by the single-device
        // update.
        for (BaseZigbee zigbee : list) {
            updateZigbee(zigbee);
        }
    }

    /**
     * 更新zigbee设备
     * 
     * @param zigbee
     */
    public void updateZigbee(BaseZigbee zigbee) {
        if (zigbee != null) {
            boolean found = false;
            for (int i = 0; i < zigbeeList.size(); i++) {
                // Matching uses BaseZigbee.equals; a match is replaced at the same position,
                // otherwise the device is appended at the end.
                if (zigbeeList.get(i).equals(zigbee)) {
                    found = true;
                    zigbeeList.set(i, zigbee);
                    break;
                }
            }
            if (!found) {
                zigbeeList.add(zigbee);
            }
        }
    }

    /**
     * 判断是否为zigbee设备
     * zigbee设备id格式：网关mac_Zx-xx 或 网关mac_Zxx-xx
     * 
     * @param id
     * @return
     */
    public boolean isZigbeeId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            // The whole string must match: for example "AB12CD_Z1-Ng" passes, while
            // "AB12CD_Z1-Ngx" fails because exactly two characters must follow the hyphen.
            return id.matches("^\\w+_Z\\w{1,2}-\\w{2}");
        }
    }

    /**
     * 判断cmd是否为子设备指令
     * 
     * @param cmd
     * @return
     */
    public boolean isZigbeeCmd(String cmd) {
        if ("setMagnetic".equals(cmd) 
                || "setInfrared".equals(cmd)
                || "setIllumination".equals(cmd) 
                || "setLED".equals(cmd)
                || "setSocket".equals(cmd)
                || "setCurtain".equals(cmd)
                || "airQuality".equals(cmd)
                || "pmValue".equals(cmd)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 判断cmd是否为场景指令
     * @param cmd
     * @return
     */
    public boolean isSceneCmd(String cmd) {
        if ("setSceneMode".equals(cmd) 
                || "delSceneMode".equals(cmd)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断deviceId是否为zigbee设备
     * zigbee设备id格式：Zx-xx 或 Zxx-xx，e.g. Z1-Ng
     * 
     * @param deviceId
     * @return
     */
    public static boolean isZigbeeDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }        
        // For example "Z1-Ng" and "Z12-Ng" match, but "Z123-Ng" does not, because only one or two
        // characters may sit between Z and the hyphen.
        return deviceId.matches("^Z\\w{1,2}-\\w{2}");
    }
    
    public void refreshZigbee(Context context, HaierBaseResultBean result) {
        // The result must actually be a PostAttrsResultBean, otherwise the cast throws
        // ClassCastException.
        refreshZigbee(context, (PostAttrsResultBean) result, result.nowTime);
    }

    public void refreshZigbee(Context context, PostAttrsResultBean result, String nowTime) {
        // Holds the gateway of the last matching entry, so when entries span several gateways only
        // that one's old devices are removed before adding.
        String mac = "";
        List<BaseZigbee> list = new ArrayList<>();
        if (result != null && result.list != null) {
            for (int i = 0; i < result.list.length; i++) {
                PostAttrsResultBean.StatusBean status = result.list[i];
                if (isZigbeeId(status.name)) {
                    // The gateway MAC is the text before the first underscore of the device id.
                    mac = status.name.split("_")[0];
                    // zigbee属性赋值
                    AttrBean[] attrs = status.stutus;
                    // Sorts the attribute array in place; this order decides which scene command
                    // is seen first.
                    Arrays.sort(attrs);
                    // Only the first scene command in each status entry reaches SceneManager;
                    // later ones are ignored.
                    boolean isSetScene = false;
                    for (AttrBean attr : attrs) {
                        if (isZigbeeCmd(attr.name)) {
                            BaseZigbee zigbee = BaseZigbeeFactory.getInstance(context, status.name, attr.value);
                            if (zigbee != null) {
                                // Online status depends on whether ZigbeeUtils accepts the
                                // attribute's lastupdate relative to the result's nowTime.
                                zigbee.setOnline(ZigbeeUtils.isValidDate(attr.lastupdate, nowTime));
                                list.add(zigbee);
                            }
                        } else if (!isSetScene && isSceneCmd(attr.name)) {
                            isSetScene = true;
                            boolean isDelete = "delSceneMode".equals(attr.name);
                            sceneManager.addItem(mac, attr.value, isDelete);
                        }
                    }
                }
            }
            // If no device was built, the cache is left as is, even when scene commands were
            // handled.
            if (!list.isEmpty() && !TextUtils.isEmpty(mac)) {
                updateZigbeeByMac(list, mac);
            }
        }
    }

    /**
     * 根据mac将设备信息加入指定网关下
     * @param list
     * @param mac
     */
    private void updateZigbeeByMac(List<BaseZigbee> list, String mac) {
        // Drops the gateway's previous devices before re-adding, so devices absent from the new
        // result leave the cache.
        List<BaseZigbee> oldList = getHostDevZigbee(mac);
        zigbeeList.removeAll(oldList);
        updateZigbee(list);
    }
    
    /**
     * 判断该zigbee设备是否为触发类型
     * @param zigbee
     * @return
     */
    public boolean isTriggerDevice(BaseZigbee zigbee) {
        // Types Z1, Z2, Z7 and Z8 count as trigger devices; a null argument throws
        // NullPointerException.
        return "Z1".equals(zigbee.getType())
                || "Z2".equals(zigbee.getType())
                || "Z7".equals(zigbee.getType())
                || "Z8".equals(zigbee.getType());
    }
    
    /**
     * 清空缓存
     */
    public void clean() {
        if(zigbeeList != null) {
            zigbeeList.clear();
        }
    }
}
