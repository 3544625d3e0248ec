/*
 * Sends commands to and reads attributes from an air conditioner through the injected
 * uPlusManager, which supplies the uSDKDevice and does the actual sending. Every getter goes
 * through getCommandValue and getAttributeValue, which read the device's attribute map, or a
 * sub-device's map when sub-devices exist, and take the first value found. Power changes go out as
 * single commands. Every other setter builds a few uSDKArguments and merges them into the device's
 * current attribute map. The merged list is then sent as one group command named
 * GROUP_NAME_STRING. The childId -1000 marks the whole device, in both the send paths and the read
 * results.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * 操作家居空调,不负责维持设备链接，建立链接等操作。
 * 只负责发送命令和读取设备属性
 */
@EBean(scope = EBean.Scope.Singleton)
public class HomeACOperation extends ACOperation {

    /**
     * Group name passed to every sendGroupCommand call in this class.
     */
    public static final String GROUP_NAME_STRING = "004D5F";
    /**
     * Assigned in HomeACOperation_.init_ from the uPlusManager_ singleton; every method here
     * dereferences it, so it must be set before any call.
     */
    @Bean
    uPlusManager mControlManager;

    /**
     * 空调是否开机
     */
    @Override
    public boolean isPowerOn(String deviceId, int childId) {
        // True only when the first value found for attribute 202002 equals "202002"; a missing
        // attribute gives null and so false.
        return "202002".equals(getCommandValue(deviceId, "202002", childId));
    }

    /**
     * 开机
     */
    @Override
    public void powerOn(String deviceId, int... childId) {
        // Null, empty or multiple ids, or the -1000 device marker, all send a device-level command
        // without a child id; for example {3, 4} goes to the device itself, not to child 3 or 4.
        if (childId == null || childId.length != 1 || childId[0] == -1000) {
            mControlManager.sendSingleCommand(deviceId, "202002", "202002");
            return;
        }
        mControlManager.sendSingleCommand(deviceId, "202002", "202002", childId[0]);
    }

    /**
     * 关机
     */
    @Override
    public void powerOff(String deviceId, int... childId) {
        if (childId == null || childId.length != 1 || childId[0] == -1000) {
            mControlManager.sendSingleCommand(deviceId, "202001", "202001");
            return;
        }
        mControlManager.sendSingleCommand(deviceId, "202001", "202001", childId[0]);
    }

    /**
     * Returns the device's full attribute set with the requested arguments applied, so a group
     * command re-sends every known attribute, not just the changed ones. Returns null when the
     * device is unknown, has no map, or attrs is null; callers pass that null straight on to
     * sendGroupCommand.
     */
    private ArrayList<uSDKArgument> getGroupAttributes(String deviceId, ArrayList<uSDKArgument> attrs) {

        uSDKDevice mSdkDevice = mControlManager.getUSDKDevice(deviceId);
        HashMap<String, uSDKDeviceAttribute> map = null;
        if (mSdkDevice != null) {
            map = mSdkDevice.getAttributeMap();
        }

        if (map == null || attrs == null) {
            return null;
        }

        // Later arguments with the same name overwrite earlier ones, and any argument overwrites
        // the device's current value.
        for (uSDKArgument p : attrs) {
            map.put(p.getName(), new uSDKDeviceAttribute(p.getName(), p.getValue()));
        }

        uSDKDeviceAttribute mode = map.get("20200D");
        String modeValue = mode != null ? mode.getValue() : "";
        // The mode check runs after the merge, so a mode sent in attrs decides the outcome. A
        // missing mode counts as "", which takes this branch. This rule runs last, so it also
        // overrides a requested 202008 "202008"; enabling DIANJIARE while the mode is not 302004
        // is sent with 202008 cleared.
        if (!"302004".equals(modeValue)) {
            //非制热模式关闭电加热
            map.put("202008", new uSDKDeviceAttribute("202008", ""));
            map.put("202007", new uSDKDeviceAttribute("202007", "202007"));
        }

        ArrayList<uSDKArgument> list = new ArrayList<uSDKArgument>();
        uSDKDeviceAttribute item;
        // The body assigns item and the update clause adds it, so each map value becomes one
        // argument, in HashMap iteration order.
        for (Iterator<uSDKDeviceAttribute> it = map.values().iterator(); it.hasNext(); list.add(new uSDKArgument(item.getName(), item.getValue()))) {
            item = it.next();
        }
        return list;
    }

    /**
     * 空调组命令属性(兼容低版本空调的功能)，制热模式打开电加热，其他模式关闭电加热
     *
     * @param deviceId
     * @param attrs
     * @return
     */
    private ArrayList<uSDKArgument> getModeGroupAttributesCompat(String deviceId, ArrayList<uSDKArgument> attrs) {

        uSDKDevice mSdkDevice = mControlManager.getUSDKDevice(deviceId);
        HashMap<String, uSDKDeviceAttribute> map = null;
        if (mSdkDevice != null) {
            map = mSdkDevice.getAttributeMap();
        }

        if (map == null || attrs == null) {
            return null;
        }

        for (uSDKArgument p : attrs) {
            map.put(p.getName(), new uSDKDeviceAttribute(p.getName(), p.getValue()));
        }

        // Unlike getGroupAttributes, both branches write 202008 and 202007, so the heat-mode case
        // sets 202008 to "202008" and clears 202007.
        uSDKDeviceAttribute mode = map.get("20200D");
        String modeValue = mode != null ? mode.getValue() : "";
        if ("302004".equals(modeValue)) {
            map.put("202008", new uSDKDeviceAttribute("202008", "202008"));
            map.put("202007", new uSDKDeviceAttribute("202007", ""));
        } else {
            //其他模式应该关闭电加热
            map.put("202008", new uSDKDeviceAttribute("202008", ""));
            map.put("202007", new uSDKDeviceAttribute("202007", "202007"));
        }

        ArrayList<uSDKArgument> list = new ArrayList<uSDKArgument>();
        uSDKDeviceAttribute item;
        for (Iterator<uSDKDeviceAttribute> it = map.values().iterator(); it.hasNext(); list.add(new uSDKArgument(item.getName(), item.getValue()))) {
            item = it.next();
        }
        return list;
    }

    /**
     * 空调是否在线
     *
     * @param deviceId 设备Id
     * @param childId  子设备id
     * @return
     */
    @Override
    public boolean isOnline(String deviceId, int childId) {
        // childId is not used; online means the device status equals STATUS_READY or
        // STATUS_CONNECTED, and the status is fetched once for each comparison.
        return uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getUSDKDeviceStatus(deviceId)) || uSDKDeviceStatusConst.STATUS_CONNECTED.equals(mControlManager.getUSDKDeviceStatus(deviceId));
    }

    /**
     * Results are keyed by sub-device id when the device has sub-devices and ids are given,
     * otherwise by -1000. Sub-devices or attributes that are not found are skipped. For example,
     * childId {1, 2} with sub-device 2 absent yields only key 1, and an empty childId array yields
     * an empty result.
     */
    @Override
    public SparseArray<String> getAttributeValue(String deviceId, String attrId, int... childId) {

        SparseArray<String> values = new SparseArray<>();
        uSDKDevice sdkDevice = mControlManager.getUSDKDevice(deviceId);
        if (sdkDevice == null) {
            return values;
        }

        ArrayList<uSDKDevice> subDeviceList = sdkDevice.getSubDeviceList();
        if (subDeviceList != null && !subDeviceList.isEmpty() && childId != null) {
            for (int id : childId) {
                uSDKDevice subDevice = sdkDevice.getSubDeviceById(id);
                if (subDevice == null) {
                    continue;
                }

                HashMap<String, uSDKDeviceAttribute> attributeMap = subDevice.getAttributeMap();
                // The attribute is looked up twice, once to test for presence and once to read its
                // value.
                if (attributeMap.get(attrId) != null) {
                    values.put(id, attributeMap.get(attrId).getValue());
                }
            }
        } else {
            uSDKDeviceAttribute uSDKDeviceAttribute = sdkDevice.getAttributeMap().get(attrId);
            if (uSDKDeviceAttribute != null) {
                // An unknown device, or one without this attribute, leaves the array empty rather
                // than storing null.
                values.put(-1000, uSDKDeviceAttribute.getValue());
            }
        }

        return values;
    }

    /**
     * Same selection rules as getAttributeValue, but each entry holds the whole attribute map of
     * that device or sub-device.
     */
    @Override
    public SparseArray<HashMap> getAllAttribute(String deviceId, int... childId) {

        SparseArray<HashMap> values = new SparseArray<>();
        uSDKDevice sdkDevice = mControlManager.getUSDKDevice(deviceId);
        if (sdkDevice == null) {
            return values;
        }

        ArrayList<uSDKDevice> subDeviceList = sdkDevice.getSubDeviceList();
        if (subDeviceList != null && !subDeviceList.isEmpty() && childId != null) {
            for (int id : childId) {
                uSDKDevice subDevice = sdkDevice.getSubDeviceById(id);
                if (subDevice == null) {
                    continue;
                }

                HashMap<String, uSDKDeviceAttribute> attributeMap = subDevice.getAttributeMap();
                values.put(id, attributeMap);
            }
        } else {
            HashMap<String, uSDKDeviceAttribute> attributeMap = sdkDevice.getAttributeMap();
            values.put(-1000, attributeMap);
        }

        return values;


    }


    /**
     * 获取设备其他参数
     */
    @Override
    public Map<String, String> getParam(String deviceId, int childId) {
        Map<String, String> paramMap = new HashMap<>();
        // The value is read from the first entry, so it is found whether it is stored under
        // childId or, for a device without sub-devices, under -1000.
        paramMap.put("indoor_temperature", getCommandValue(deviceId, "602001", childId));
        return paramMap;
    }

    /**
     * 设置温度
     *
     * @param temperature 温度
     */
    @Override
    public void setTemperature(String deviceId, int temperature, int childId) {
        ArrayList<uSDKArgument> uSDKArguments = new ArrayList<uSDKArgument>();
        // The temperature is sent as its decimal string, e.g. 26 becomes "26".
        uSDKArguments.add(new uSDKArgument("20200E", "" + temperature));
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId, uSDKArguments), GROUP_NAME_STRING, childId);
    }

    /**
     * @param deviceId
     * @param childId
     * @return int 当前调节到的温度
     */
    @Override
    public int getTemperature(String deviceId, int childId) {
        String temperatureStr = getCommandValue(deviceId, "20200E", childId);
        // TextUtils.isEmpty treats null as empty, so a missing attribute gives 0; any other value
        // must parse as an int.
        return TextUtils.isEmpty(temperatureStr) ? 0 : Integer.parseInt(temperatureStr);
    }

    /**
     * 设置模式
     */
    @Override
    public void setMode(String deviceId, int childId, AcMode mode) {
        ArrayList<uSDKArgument> attrs = new ArrayList<uSDKArgument>();
        // An enum value not handled in getModeCmdValue yields "", which is still sent as the
        // 20200D value.
        String modeCmd = getModeCmdValue(mode);
        if ("302006".equals(modeCmd))//送风模式
        {
            attrs.add(new uSDKArgument("20200F", "302003"));  //送风设置为低风
        }
        attrs.add(new uSDKArgument("20200D", modeCmd));

        //电加热模式需要兼容低版本
        if (modeCmd.equals("302004")) {
            // For mode 302004 two group commands go out in order. The first is a copy that differs
            // only in forcing 202008 to "" and 202007 to "202007". The second is the compat list
            // with 202008 set. If the compat list is null, nothing is sent on this path.
            ArrayList<uSDKArgument> sdkArgumentsCopy = getModeGroupAttributesCompat(deviceId, attrs);
            if (sdkArgumentsCopy != null) {
                ArrayList<uSDKArgument> uSDKArguments = new ArrayList<uSDKArgument>();
                for (uSDKArgument argument : sdkArgumentsCopy) {
                    uSDKArgument newArgument = new uSDKArgument(argument.getName(), argument.getValue());
                    //第一次下发设置  电加热模式关
                    if ("202008".equals(argument.getName())) {
                        newArgument = new uSDKArgument("202008", "");
                    } else if ("202007".equals(argument.getName())) {
                        newArgument = new uSDKArgument("202007", "202007");
                    }
                    uSDKArguments.add(newArgument);
                }
                mControlManager.sendGroupCommand(deviceId, uSDKArguments, GROUP_NAME_STRING, childId);
                mControlManager.sendGroupCommand(deviceId, sdkArgumentsCopy, GROUP_NAME_STRING, childId);
            }
        } else {
            // Here a null compat list is passed through unchanged.
            mControlManager.sendGroupCommand(deviceId, getModeGroupAttributesCompat(deviceId, attrs), GROUP_NAME_STRING, childId);
        }
    }

    /**
     * 获取当前模式
     *
     * @param deviceId
     * @return
     */
    @Override
    public AcMode getMode(String deviceId, int childId) {
        // Null or any unlisted value maps to COOL, so COOL is also the answer for an unknown or
        // offline device.
        String mode = getCommandValue(deviceId, "20200D", childId);
        if ("302000".equals(mode))
            return AcMode.AUTO;
        else if ("302006".equals(mode))
            return AcMode.AIR;
        else if ("302002".equals(mode))
            return AcMode.DEHUMI;
        else if ("302004".equals(mode))
            return AcMode.HEAT;
        else
            return AcMode.COOL;
    }

    /**
     * 设置风速
     */
    @Override
    public void setWindSpeed(String deviceId, int childId, AcWindSpeed acWindSpeed) {
        ArrayList<uSDKArgument> uSDKArguments = new ArrayList<uSDKArgument>();
        uSDKArguments.add(new uSDKArgument("20200F", getWindCmdValue(acWindSpeed)));
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId, uSDKArguments), GROUP_NAME_STRING, childId);
    }

    /**
     * 获取风速
     *
     * @param deviceId
     * @return
     */
    @Override
    public AcWindSpeed getWindSpeed(String deviceId, int childId) {
        // Null or any unlisted value maps to LOW.
        String mode = getCommandValue(deviceId, "20200F", childId);

        //自动风速
        if ("302005".equals(mode)) {
            return AcWindSpeed.AUTO;
        }
        //高风
        else if ("302001".equals(mode)) {
            return AcWindSpeed.HIGH;
        }
        //中风
        else if ("302002".equals(mode)) {
            return AcWindSpeed.MID;
        }
        //低风
        else {
            return AcWindSpeed.LOW;
        }
    }

    /**
     * 调整空调送风方向
     */
    @Override
    public void setWindDirectionOn(String deviceId, int childId, AcAdditionFunc acFunction, boolean isOn) {
        setAcDeviceAdditionFunction(deviceId, childId, acFunction, isOn);
    }

    /**
     * 获取空调送风方向
     *
     * @return
     */
    @Override
    public boolean getWindDirectionIsOn(String deviceId, int childId, AcAdditionFunc acAdditionFunc) {
        String key = null;
        String desCode = null;
        // Only the two direction functions set key and desCode; for any other function both stay
        // null, and the attribute lookup runs with a null id.
        switch (acAdditionFunc) {
            case UDDIRECTION:
                key = "20200I";
                desCode = "302008";
                break;
            case LFDIRECTION:
                key = "20200J";
                desCode = "302007";
                break;
        }
        return isOn(deviceId, childId, key, desCode);
    }

    /**
     * 是不是热能模式
     *
     * @param deviceId
     * @param childId
     * @return
     */
    @Override
    public boolean isHeatMode(String deviceId, int childId) {
        // True only when attribute 20200D reads "302004", following the mapping in getMode.
        return AcMode.HEAT == getMode(deviceId, childId);
    }

    /**
     * 获取健康功能是否打开
     *
     * @return
     */
    public boolean getHealthIsOn(String deviceId, int childId) {
        return isOn(deviceId, childId, "202006", "202006");
    }

    /**
     * 获取电加热是否打开
     *
     * @return
     */
    public boolean getHeatIsOn(String deviceId, int childId) {
        return isOn(deviceId, childId, "202008", "202008");

    }

    /**
     * 查询某属性是否开启
     *
     * @param deviceId
     * @param childId
     * @param key
     * @param value
     * @return
     */
    private boolean isOn(String deviceId, int childId, String key, String value) {
        // Exact string match against the first value found; null never matches.
        boolean isOn = false;
        String cmdValue = getCommandValue(deviceId, key, childId);
        if (cmdValue != null && cmdValue.equals(value)) {
            isOn = true;
        }
        return isOn;
    }

    /**
     * Unhandled enum values give ""; a null argument throws NullPointerException from the switch.
     */
    private String getWindCmdValue(AcWindSpeed acWindSpeed) {
        String cmdValue = "";
        switch (acWindSpeed) {
            case AUTO:
                cmdValue = "302005";
                break;
            case LOW:
                cmdValue = "302003";
                break;
            case MID:
                cmdValue = "302002";
                break;
            case HIGH:
                cmdValue = "302001";
                break;
        }
        return cmdValue;
    }

    /**
     * Same rules as getWindCmdValue: unhandled values give "" and null throws from the switch.
     */
    private String getModeCmdValue(AcMode acMode) {
        String cmdValue = "";
        switch (acMode) {
            case DEHUMI:
                cmdValue = "302002";
                break;
            case AUTO:
                cmdValue = "302000";
                break;
            case AIR:
                cmdValue = "302006";
                break;
            case COOL:
                cmdValue = "302001";
                break;
            case HEAT:
                cmdValue = "302004";
                break;
        }
        return cmdValue;
    }

    /**
     * 设置空调的其他功能
     *
     * @param acAdditionFunc 空调需要调节的功能
     * @param isOn           开:true 关:false
     */
    public void setAcDeviceAdditionFunction(String deviceId, int childId, ACOperation.AcAdditionFunc acAdditionFunc, boolean isOn) {
        // The direction and 20200H functions use one attribute with two values. The other
        // functions, when turned off, send a second attribute set to its own name and clear the
        // first attribute to "". Because getGroupAttributes applies these on top of the current
        // attributes, the other attribute left over from an earlier change is still present.
        ArrayList<uSDKArgument> uSDKArguments = new ArrayList<uSDKArgument>();
        switch (acAdditionFunc) {
            case UDDIRECTION: //空调上下送风
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("20200I", "302008")); //上下送风开启,直接打开上下送风
                } else {
                    uSDKArguments.add(new uSDKArgument("20200I", "302000"));
                }
                break;
            case LFDIRECTION: //左右风摆
                if (isOn) {  //开启
                    uSDKArguments.add(new uSDKArgument("20200J", "302007")); //开启左右风摆
                } else { //关闭
                    uSDKArguments.add(new uSDKArgument("20200J", "302000"));
                }
                break;
            case GANREN:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("20200H", "302003"));
                } else {
                    uSDKArguments.add(new uSDKArgument("20200H", "302000"));
                }
                break;
            case HUANXINFENG:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("202004", "202004"));
                } else {
                    uSDKArguments.add(new uSDKArgument("202003", "202003"));
                    uSDKArguments.add(new uSDKArgument("202004", ""));
                }
                break;
            case JIANKANG:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("202006", "202006"));
                } else {
                    uSDKArguments.add(new uSDKArgument("202005", "202005"));
                    uSDKArguments.add(new uSDKArgument("202006", ""));
                }
                break;
            case DIANJIARE:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("202008", "202008"));
                } else {
                    uSDKArguments.add(new uSDKArgument("202007", "202007"));
                    uSDKArguments.add(new uSDKArgument("202008", ""));
                }
                break;
            case JIASHI:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("20200a", "20200a"));
                } else {
                    uSDKArguments.add(new uSDKArgument("202009", "202009"));
                    uSDKArguments.add(new uSDKArgument("20200a", ""));
                }
                break;
            case SUODING:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("20200k", "20200k"));
                } else {
                    uSDKArguments.add(new uSDKArgument("20200j", "20200j"));
                    uSDKArguments.add(new uSDKArgument("20200k", ""));
                }
                break;
            case ZIQINGJIE:
                if (isOn) {
                    uSDKArguments.add(new uSDKArgument("20200m", "20200m"));
                } else {
                    uSDKArguments.add(new uSDKArgument("20200l", "20200l"));
                    uSDKArguments.add(new uSDKArgument("20200m", ""));
                }
                break;
            // Unlisted functions leave the list empty, but the full merged attribute set is still
            // sent below.
            default:
                break;
        }
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId, uSDKArguments), GROUP_NAME_STRING, childId);
    }

    /**
     * @param deviceId
     * @param key
     * @return
     */
    private String getCommandValue(String deviceId, String key, int childId) {
        // Passes one child id, so the result has at most one entry, keyed either by that id or by
        // -1000. Reading index 0 therefore works in both cases, and null comes back when nothing
        // is found.
        String value = null;
        SparseArray<String> resultCollection = getAttributeValue(deviceId, key, childId);
        if (resultCollection.size() > 0) {
            value = resultCollection.valueAt(0);
        }
        return value;
    }
}
